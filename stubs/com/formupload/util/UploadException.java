/*
 * Stand-in for the form-upload client's UploadException (com.formupload.util), which is not
 * served: an upload that failed, with the reason.
 */
package com.formupload.util;

public class UploadException extends Exception {

    public UploadException(String message) {
        super(message);
    }
}
