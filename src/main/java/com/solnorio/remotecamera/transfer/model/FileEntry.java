package com.solnorio.remotecamera.transfer.model;

public class FileEntry {

    public String name;
    public String path;
    public int size;
    public int type;
    /**
     * -1 means no id has been assigned.
     */
    public int id = -1;
    public String remark;


}
