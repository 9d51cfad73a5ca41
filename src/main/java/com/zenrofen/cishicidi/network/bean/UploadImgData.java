package com.zenrofen.cishicidi.network.bean;

/**
 * <pre>
 *     desc   : 上传图片成功之后返回的图片服务器上的地址
 * </pre>
 */

public class UploadImgData {
    /**
     * Storage address returned after an image upload succeeds.
     */
    String url;//	string	云存储地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
