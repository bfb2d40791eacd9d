package com.solnorio.remotecamera.transfer.model;

public class FileEntry {

    public String handlerTag;
    public String path;
    public int index;
    public int count;
    /**
     * -1 means no state has been assigned.
     */
    public int state = -1;
    public String remark;


}
