/*
 * Groups two empty Serializable nested types, Photo and Video.
 */
package com.solnorio.remotecamera.model.entity;

import java.io.Serializable;

public class LocalEntity {

    public static class Photo implements Serializable {
    }

    public static class Video implements Serializable {
    }

}
