package com.oa.eastfirst.domain;

/**
 * A saved website (bookmark or history entry): title, address, icon address and when it was saved.
 */
public class WebsiteInfo {
    private String title;
    private String url;
    private String imageUrl;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
