package com.oa.eastfirst.domain;

import java.util.List;

/**
 * A parsed news page: the server status ("1" is success) and its items.
 */
public class NewsInfo {
    private String stat;
    private List<TopNewsInfo> data;

    public NewsInfo(String stat, List<TopNewsInfo> data) {
        this.stat = stat;
        this.data = data;
    }

    public String getStat() {
        return stat;
    }

    public List<TopNewsInfo> getData() {
        return data;
    }
}
