package com.pritatra.easylife.data.entity.file;

/**
 * Key and token that allow one upload to the upload host.
 */
public class UploadKeyQN {

    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
