package com.oa.eastfirst.domain;

/**
 * One news column (or screen tab): its type code, shown name and list address.
 */
public class TitleInfo {
    private String type;
    private String name;
    private String url;

    public TitleInfo() {
    }

    public TitleInfo(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }
}
