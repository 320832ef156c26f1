package com.oa.eastfirst;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.oa.eastfirst.domain.TuisongInfo;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.weather.TaskExecutor;
import com.soltetro.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息推送服务
 */
public class MessageService extends PerceptibleService {
    private PollingThread pollThread = null;// 轮询线程
    private Intent mNotifyIntent = null;
    private PendingIntent mPendingIntent = null;
    /**
     * Cycles 10000 to 10004, so at most five notifications show at once; the sixth reuses 10000
     * and replaces the first.
     */
    private int notifyID = 10000;
    private TuisongInfo mTopNewsInfo;
    private TuisongInfo mLastTNInfo;
    private Notification notification = null;
    private NotificationManager notificationManager = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        System.out.println("onTaskRemoved");
    }

    /**
     * showNotification relies on notification and notificationManager being set here, so it must
     * not run before the first start command.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notification = new NotificationCompat.Builder(UiUtils.getContext()).build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = getString(R.string.app_name);
        notification.defaults = Notification.DEFAULT_SOUND;
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("news_push", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        if (pollThread == null) {
            pollThread = new PollingThread();
            pollThread.service = this;
            pollThread.running = true;
            pollThread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void registerPushListener() {
        // The fetch runs on TaskExecutor, not on the calling polling thread.
        TaskExecutor.getInstance().execute(new PushInfoFetchTask(MessageService.this));
    }

    /**
     * 创建一个内容消息通知
     */
    protected void showNotification(TuisongInfo info) {
        if (info == null || "".equals(info))
            return;
        notification = new NotificationCompat.Builder(this, "news_push").setSmallIcon(R.drawable.icon_weather)
                .setContentTitle(getResources().getString(R.string.app_name)).setContentText(info.getTopic())
                .setContentIntent(mPendingIntent).setTicker(notification.tickerText)
                .setDefaults(notification.defaults).setAutoCancel(true).build();
        notification.when = System.currentTimeMillis();
        notificationManager.notify(notifyID, notification);
        notifyID++;
        if (notifyID >= 10005) {
            notifyID = 10000;
        }
    }

    /**
     * 消息推送接口轮询线程
     */
    class PollingThread extends Thread {
        public boolean running;
        MessageService service;

        @Override
        public void run() {
            while (running) {
                try {
                    // While "is_first_notify" is true (the default), there is an extra fetch after
                    // 5 s on every pass.
                    if (DefaultPrefs.getBoolean(UiUtils.getContext(), "is_first_notify", true)) {
                        Thread.sleep(5 * 1000);
                        service.registerPushListener();
                    }
                    Thread.sleep(1000 * 20);
                    if (DefaultPrefs.getBoolean(UiUtils.getContext(), "notify_toggle", true)) {
                        Date d = new Date(System.currentTimeMillis());
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH");
                        String nowHour = sdf1.format(d);
                        int hour = Integer.parseInt(nowHour);
                        // Fetches only from 07:00 through 22:59, e.g. 22:59 fetches, 23:00 and
                        // 06:59 do not.
                        if (hour < 7 || hour > 22) {
                        } else {
                            service.registerPushListener();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void buildContentIntent() {
        mNotifyIntent = new Intent(this, NotifyNewsDetailActivity.class);
        Bundle todayBundle = new Bundle();
        todayBundle.putString("url", mLastTNInfo.getUrl());
        todayBundle.putString("type", "messageservice");
        mNotifyIntent.putExtra("topnewsinfo", todayBundle);
        // The request code follows the current notifyID, so the five slots get different
        // PendingIntents.
        mPendingIntent = PendingIntent.getActivity(this, notifyID, mNotifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 解析推送消息，并生成通知的点击意图
     *
     * @param json 推送返回的消息json数据
     * @return 解析出的消息，解析失败返回null
     */
    TuisongInfo parseMessage(String json) {
        // On a null result mPendingIntent keeps its previous value.
        mLastTNInfo = parseTuisongInfo(json);
        if (mLastTNInfo == null){
            return null;
        }else {
            buildContentIntent();
            return mLastTNInfo;
        }
    }

    /**
     * 服务端返回的json数据格式转换
     *
     * @param json json数据
     * @return TuisongInfo 实体模型类
     */
    private TuisongInfo parseTuisongInfo(String json) {
        // A parse exception clears mTopNewsInfo, so null is returned.
        try {
            Gson gson = new Gson();
            mTopNewsInfo = gson.fromJson(json, TuisongInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            mTopNewsInfo = null;
        }
        return mTopNewsInfo;
    }

    @Override
    public void onDestroy() {
        if (pollThread != null) {
            pollThread.running = false;
            pollThread.interrupt();
        }
        super.onDestroy();
    }
}
