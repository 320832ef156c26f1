package com.evtadex.main;

import android.app.Application;

public class MainApplication extends Application {

    // 声明一个静态的 MainApplication 对象用于在 MainApplication 的
    // 生命周期内存储唯一一份 MainApplication 实例.
    private static MainApplication instance;

    // 公共的静态方法用于访问 MainApplication 实例.
    public static MainApplication getInstance() {
        // Returns null until this Application's onCreate has run.
        return instance;
    }
    @Override public void onCreate() {
        super.onCreate();

        // 设置 instance 作为该实例唯一的 MainApplication 对象
        instance = this;
    }
}
