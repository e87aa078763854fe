/*
 * A singleton that only records the uploader type set on it.
 */
package com.mirabex.tunekast3.modules;

import com.google.inject.Singleton;

@Singleton
public class FileUploader {
    private String uploaderType;

    public void setUploaderType(String uploaderType) {
        this.uploaderType = uploaderType;
    }
}
