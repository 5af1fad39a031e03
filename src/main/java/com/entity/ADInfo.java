package com.entity;

/**
 * One picture of an ImageCycleView banner: its id, the picture address and the page it opens.
 */
public class ADInfo {

    private String id;
    private String thumbnail;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
