/*
 * Result of a file fetch: the file on success, or a bare error.
 */
package com.solnorio.remotecamera.presenter2;

import java.io.File;

public interface FileCallback {
    void onSuccess(File file);
    void onError();
}
