package com.oa.eastfirst.domain;

/**
 * A pushed news item as the push server sends it (read with Gson): its headline and address.
 */
public class TuisongInfo {
    private String topic;
    private String url;

    public String getTopic() {
        return topic;
    }

    public String getUrl() {
        return url;
    }
}
