/*
 * Wakes and unlocks the device when an alarm intent carrying an AlarmInfo arrives, fetches the
 * day's weather for the stored city code and speaks it. handleAlarmIntent acquires the keyguard
 * lock and a full wake lock, sets alarmActive and calls fetchWeather. The JSON response goes to
 * WeatherResponseCallback, which fills weatherInfo and posts to handler. The handler then runs
 * announceWeather, which clears the flag, schedules ReleaseTask and plays the text. With no
 * network, and when the response is null or fails to parse, the locks are released after the same
 * delay and nothing is spoken.
 */
package com.oa.eastfirst.weather;

import android.content.Context;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.androidquery.AQuery;
import com.iflytek.speech.SynthesizerPlayer;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.entity.AlarmInfo;
import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.util.NetworkHelper;
import com.soltetro.R;

import org.json.JSONObject;

public class AlarmWakeController
{
  MainActivity activity;
  private final String logTag = "MainActivity";
  /**
   * Set by an accepted alarm intent; announceWeather speaks only while it is true and clears it
   * first.
   */
  private boolean alarmActive;
  /**
   * Created by unlockAndWake and re-enabled by ReleaseTask.
   */
  KeyguardManager.KeyguardLock keyguardLock;
  /**
   * Built on the thread that constructs this controller, so announceWeather runs on that thread's
   * looper.
   */
  Handler handler = new AlarmHandler(this);
  /**
   * Acquired by unlockAndWake and released by ReleaseTask.
   */
  protected PowerManager.WakeLock wakeLock;
  private SynthesizerPlayer voicePlayer;
  /**
   * One instance, reused across alarms; WeatherResponseCallback writes into it and announceWeather
   * reads it.
   */
  protected WeatherDetailInfo weatherInfo = new WeatherDetailInfo();

  public AlarmWakeController(MainActivity activity)
  {
    this.activity = activity;
  }

  public boolean isAlarmActive()
  {
    return this.alarmActive;
  }

  public void setAlarmActive(boolean alarmActive)
  {
    this.alarmActive = alarmActive;
  }

  /**
   * Creates the player on first use and reuses it afterwards; voice, speed, volume and background
   * sound are set again before each play call.
   */
  public void setupVoice(String text)
  {
    if (this.voicePlayer == null)
      this.voicePlayer = SynthesizerPlayer.createSynthesizerPlayer(this.activity, "appid=YOUR_APP_ID");
    this.voicePlayer.setVoiceName("vixq");
    this.voicePlayer.setSpeed(50);
    this.voicePlayer.setVolume(100);
    this.voicePlayer.setBackgroundSound("1");
    this.voicePlayer.play(text);
  }

  /**
   * Both locks stay held until ReleaseTask runs, so each path after this call ends in
   * scheduleRelease.
   */
  private void unlockAndWake()
  {
    KeyguardManager keyguardManager = (KeyguardManager)this.activity.getSystemService(Context.KEYGUARD_SERVICE);
    this.keyguardLock = keyguardManager.newKeyguardLock("");
    this.keyguardLock.disableKeyguard();
    this.wakeLock = ((PowerManager)this.activity.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MainActivity");
    this.wakeLock.acquire();
  }

  /**
   * Posts ReleaseTask after 15000 ms (15 seconds) on the calling thread's looper; the no-argument
   * Handler constructor needs that thread to have a looper.
   */
  public void scheduleRelease()
  {
    new Handler().postDelayed(new ReleaseTask(this), 15000L);
  }

  /**
   * Intents without a non-null normal_alarm extra are ignored. The flag is set before the fetch,
   * so fetchWeather's no-network branch treats this alarm as pending.
   */
  public void handleAlarmIntent(Intent intent)
  {
    if ((intent != null) && (intent.hasExtra("normal_alarm")))
    {
      AlarmInfo alarmInfo = (AlarmInfo)intent.getParcelableExtra("normal_alarm");
      if (alarmInfo != null)
      {
        unlockAndWake();
        this.alarmActive = true;
        // Falls back to 101020600, the widgets' default city, when no location code is stored.
        String cityCode = DefaultPrefs.getString(this.activity, "location_code", "101020600");
        fetchWeather(cityCode);
      }
    }
  }

  /**
   * Clearing the flag before speaking means a repeated message cannot speak twice. The release is
   * scheduled before playback, so the screen stays on for 15 seconds from this point.
   */
  final void announceWeather()
  {
    if ((this.activity != null) && (isAlarmActive()))
    {
      setAlarmActive(false);
      scheduleRelease();
      // Speaks the weather, temperature range, rain, wind direction and strength, and humidity, in
      // that order.
      String text = "今天天气" + this.weatherInfo.getWeather() + "。气温" + this.weatherInfo.getTemperature() + ".降水概率" + this.weatherInfo.getRain() + this.weatherInfo.getWind_direction() + this.weatherInfo.getWind_strength() + ".湿度" + this.weatherInfo.getHumidity();
      Log.d("MainActivity", "test" + text);
      setupVoice(text);
    }
  }

  /**
   * On success the response is parsed by WeatherResponseCallback, which triggers the announcement
   * through the handler.
   */
  public void fetchWeather(String cityCode)
  {
    // Without a network a toast is shown, no request is made and a pending alarm's wake lock is released.
    if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext()))
    {
      CustomToast.showBgToast(this.activity, this.activity.getString(R.string.no_internet), 0);
      if (isAlarmActive())
      {
        setAlarmActive(false);
        scheduleRelease();
      }
    }
    else
      new AQuery(this.activity).ajax("http://api.weather.example/Weather2/?citycode=" + cityCode, JSONObject.class, new WeatherResponseCallback(this));
  }
}
