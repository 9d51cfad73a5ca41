package com.zenrofen.cishicidi.network.bean;

import java.util.List;

/**
 * Addresses of the uploaded images, in upload order.
 */
public class UploadImgsData {
    private List<String> url;

    public List<String> getUrl() {
        return url;
    }
}
