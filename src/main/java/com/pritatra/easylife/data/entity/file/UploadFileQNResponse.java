package com.pritatra.easylife.data.entity.file;

/**
 * Reply of the upload host to a file upload: key is the name the file is stored under.
 * The upload managers return it; it is not an HttpResponse.
 */
public class UploadFileQNResponse {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
