/*
 * Models one user alarm and drives its scheduling with AlarmManager. The time is kept as minutes
 * after midnight and the chosen weekdays as int arrays. getNearestAlarmTime turns these into an
 * offset in milliseconds from today's midnight, and registerAlarm schedules a broadcast to
 * AlarmReceiver at that moment. startAlarm and updateAlarm arm the alarm, expireAlarm snoozes it,
 * and cancleAlarm ends a cycle; resetAlarm clears the snooze and registration state these methods
 * share. getContentValues and the Parcel methods carry the stored fields, while snooze and
 * registration state stay in memory.
 */
package com.oa.eastfirst.entity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.oa.eastfirst.AlarmEditActivity;
import com.oa.eastfirst.activity.AlarmReceiver;
import com.oa.eastfirst.db.AlarmDao;
import com.oa.eastfirst.util.StringUtil;
import com.soltetro.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class AlarmInfo implements Parcelable {

    /**
     * Millisecond units: MINUTE is 60,000 and HOUR is 3,600,000, and every offset below is built
     * from them.
     */
    public static final long MINUTE = 1000 * 60;
    public static final long HOUR = 60 * MINUTE;

    public String mId;
    public String mName;
    public String mContent;
    /**
     * Alarm time as minutes after midnight, so 7:30 is 450; setTime builds it, and getTimeHour and
     * getTimeMinute split it.
     */
    public int mTime;
    public int mType;
    /**
     * Extra snooze steps; startExpireAlarm adds 5 minutes for each one.
     */
    public int mExpired;
    public int mEnable;
    /**
     * Selected weekdays, sorted by setDays. cancleAlarm restores mCurrentDays from these once a
     * one-shot cycle has used every day.
     */
    int[] mDays;
    /**
     * Days still due in the current cycle. getNearestAlarmTime scans only these, and when mRepeat
     * is 0, cancleAlarm removes each day after it fires.
     */
    public int[] mCurrentDays;
    public int mRepeat;
    public long mCreate;
    public int mEditAble;

    /**
     * Snoozes since the last reset. A non-zero value makes updateAlarm reschedule as a snooze, and
     * a value above 3 makes expireAlarm end the alarm instead.
     */
    private int mExpiredTigger;
    /**
     * True while a PendingIntent is set with AlarmManager; it prevents double registration and
     * skips cancel calls when nothing is set.
     */
    private boolean mIsRegister = false;
    /**
     * Day value picked by the last getNearestAlarmTime scan, or -1 after resetAlarm; cancleAlarm
     * uses it to tell which day fired.
     */
    private int mCurrentAlarmDay = -1;
    /**
     * Scheduled moment as milliseconds after today's midnight; 0 means there is nothing to
     * register.
     */
    private long mAlarmTime;
    /** Runtime state only: not uploaded (DataUploadTask writes alarms as JSON), stored or parceled. */
    public transient PendingIntent mAlramPendingIntent;

    public AlarmInfo() {

    }

    public AlarmInfo(AlarmInfo info) {
        updateInfo(info);
    }

    /**
     * Copies the stored fields and the snooze count from info, sharing the day arrays by
     * reference. The PendingIntent is dropped so the next registration builds a new one whose
     * extras hold the new values. mIsRegister, mCurrentAlarmDay and mAlarmTime keep their current
     * values.
     */
    public void updateInfo(AlarmInfo info) {
        mId = info.mId;
        mName = info.mName;
        mContent = info.mContent;
        mTime = info.mTime;
        mType = info.mType;
        mExpired = info.mExpired;
        mEnable = info.mEnable;
        mDays = info.mDays;
        mCurrentDays = info.mCurrentDays;
        mRepeat = info.mRepeat;
        mCreate = info.mCreate;
        mEditAble = info.mEditAble;
        mExpiredTigger = info.mExpiredTigger;
        mAlramPendingIntent = null;
    }

    /**
     * The extras carry this alarm parceled. Each alarm has its own request code (its id), and
     * FLAG_CANCEL_CURRENT replaces its earlier PendingIntent, so the receiver gets the latest copy.
     */
    private void initAlramPendingIntent(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        intent.putExtra("normal_alarm", this);
        mAlramPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), Integer.parseInt(mId),
                intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Acts only when not yet registered and mAlarmTime is positive. The calendar is set to
     * 00:00:00.000 today, since HOUR and AM_PM at 0 give midnight, and mAlarmTime is added. An
     * offset of two days plus 450 minutes therefore fires at 07:30 two days from now.
     */
    private void registerAlarm(Context context, AlarmManager alarmMgr) {
        if (mAlramPendingIntent == null) {
            initAlramPendingIntent(context);
        }
        if (!mIsRegister && mAlarmTime > 0) {
            Calendar zeroTime = Calendar.getInstance();
            zeroTime.set(Calendar.HOUR, 0);
            zeroTime.set(Calendar.SECOND, 0);
            zeroTime.set(Calendar.MINUTE, 0);
            zeroTime.set(Calendar.MILLISECOND, 0);
            zeroTime.set(Calendar.AM_PM, 0);
            long from = zeroTime.getTimeInMillis();
            SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
            Date more = new Date(zeroTime.getTimeInMillis() + mAlarmTime);
            String time = format.format(more);
            alarmMgr.set(AlarmManager.RTC_WAKEUP, from + mAlarmTime, mAlramPendingIntent);
            mIsRegister = true;
        }
    }

    /**
     * The first three calls reschedule through startExpireAlarm; the fourth call raises the count
     * to 4 and ends the cycle through cancleAlarm.
     */
    public void expireAlarm(Context context, AlarmManager alarmMgr) {
        mExpiredTigger++;
        if (mExpiredTigger > 3) {
            cancleAlarm(context, alarmMgr);
        } else {
            startExpireAlarm(context, alarmMgr);
        }
    }

    /**
     * The snooze moment is mTime plus 5 minutes for each step, counting both mExpiredTigger and
     * mExpired. With mTime 450, one snooze and mExpired 0, that is 455 minutes, or 27,300,000 ms.
     * getNearestAlarmTime overwrites mCurrentAlarmDay, so the fired day is saved first and put
     * back, and the earlier of the snooze time and the next regular time wins.
     */
    private void startExpireAlarm(Context context, AlarmManager alarmMgr) {
        long time = 0;
        time = (mTime + (mExpiredTigger + mExpired) * 5) * MINUTE;
        int firedDay = mCurrentAlarmDay;
        long nearAlarmTime = getNearestAlarmTime();
        if (firedDay >= 0) {
            mCurrentAlarmDay = firedDay;
        }
        if (nearAlarmTime < 0) {
            // A next time of -1 means the alarm is disabled, so the old registration is only
            // cancelled.
            unregisterAlarm(context, alarmMgr);
        } else {
            mAlarmTime = time >= nearAlarmTime ? nearAlarmTime : time;
            // Unregister first, because registerAlarm does nothing while mIsRegister is still
            // true.
            unregisterAlarm(context, alarmMgr);
            registerAlarm(context, alarmMgr);
        }
    }

    /**
     * Clears snooze and scheduling state but keeps the stored fields and the PendingIntent. With
     * mAlarmTime at 0, registerAlarm is blocked until a new time is set.
     */
    public void resetAlarm(Context context, AlarmManager alarmMgr) {
        mCurrentAlarmDay = -1;
        mExpiredTigger = 0;
        unregisterAlarm(context, alarmMgr);
        mAlarmTime = 0;
    }

    /**
     * For a non-repeating alarm that fired on a known day, drops that day and saves through
     * AlarmDao; once no days remain, the full mDays set is restored and the alarm is disabled.
     * Otherwise it clears state and schedules the next regular occurrence.
     */
    public void cancleAlarm(Context context, AlarmManager alarmMgr) {
        if (mRepeat == 0 && mCurrentAlarmDay >= 0) {
            String currentDays = getCurrentDays();
            // Removes the day's digit from the joined string, so days "135" become "15" after day
            // 3 fires; this depends on every day being a single digit.
            currentDays = currentDays.replace(String.valueOf(mCurrentAlarmDay), "");
            setCurrentDays(currentDays);
            if (mCurrentDays.length == 0) {
                setCurrentDays(getDays());
                mEnable = 0;
            }
            resetAlarm(context, alarmMgr);
            AlarmDao.updateAlarm(context, this);
        } else {
            resetAlarm(context, alarmMgr);
            startAlarm(context, alarmMgr);
        }
    }

    /**
     * Only a positive offset is registered, so a disabled alarm, which gets -1, stays unscheduled.
     */
    public void startAlarm(Context context, AlarmManager alarmMgr) {
        long alarmTime = getNearestAlarmTime();
        if (alarmTime > 0) {
            mAlarmTime = alarmTime;
            registerAlarm(context, alarmMgr);
        }
    }

    /**
     * A null PendingIntent, as after updateInfo or unparceling, cannot be cancelled, so
     * mIsRegister is cleared to let registerAlarm schedule again. A non-zero snooze count keeps
     * the snooze schedule instead of the regular one.
     */
    public void updateAlarm(Context context, AlarmManager alarmMgr) {
        if (mAlramPendingIntent == null) {
            mIsRegister = false;
        }
        if (mExpiredTigger > 0) {
            startExpireAlarm(context, alarmMgr);
        } else {
            startAlarm(context, alarmMgr);
        }
    }

    /**
     * Returns the next firing as milliseconds after today's midnight, or -1 when mEnable is not 1,
     * and records the chosen day in mCurrentAlarmDay. It works out each day's gap from today's
     * value and keeps the smallest; on a tie, the earlier array entry wins.
     */
    private long getNearestAlarmTime() {
        long nearAlarmTime = -1;
        if (mEnable == 1) {
            Calendar cal = Calendar.getInstance();
            int weekDay = cal.get(Calendar.DAY_OF_WEEK);
            int currentDay = AlarmEditActivity.sWeek[weekDay - 1];
            int alarmDay = 0;
            int alarmMin = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            for (int i = 0, length = mCurrentDays.length; i < length; i++) {
                int dayGap = 0;
                // An earlier weekday value wraps into next week: with today at 5, day 1 gives (7 -
                // 5) + 1 = 3 days.
                if (mCurrentDays[i] < currentDay) {
                    dayGap = (7 - currentDay) + mCurrentDays[i];
                } else if (mCurrentDays[i] == currentDay) {
                    // The same day counts as today only while the alarm minute is still ahead; at
                    // or past that minute, the next firing is a week later.
                    if (mTime > alarmMin) {
                        dayGap = 0;
                    } else {
                        dayGap = 7;
                    }
                } else {
                    dayGap = mCurrentDays[i] - currentDay;
                }
                if ((i == 0)) {
                    alarmDay = dayGap;
                    mCurrentAlarmDay = mCurrentDays[0];
                } else if (dayGap < alarmDay) {
                    alarmDay = dayGap;
                    mCurrentAlarmDay = mCurrentDays[i];
                }
            }
            // A two-day gap with mTime 450 gives 2 × 86,400,000 + 450 × 60,000 = 199,800,000 ms.
            // With no current days the loop never runs, so the result is mTime today.
            nearAlarmTime = HOUR * 24 * alarmDay + mTime * MINUTE;
        }
        return nearAlarmTime;
    }

    private void unregisterAlarm(Context context, AlarmManager alarmMgr) {
        if (mIsRegister && mAlramPendingIntent != null) {
            alarmMgr.cancel(mAlramPendingIntent);
            mIsRegister = false;
        }
    }

    /**
     * Builds one row of stored fields. mId and the runtime snooze fields are not put, and the day
     * arrays go in as the joined strings from getDays and getCurrentDays.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("Name", mName);
        values.put("Content", mContent);
        values.put("Time", mTime);
        values.put("Type", mType);
        values.put("Expired", mExpired);
        values.put("Days", getDays());
        values.put("CurrentDays", getCurrentDays());
        values.put("Enable", mEnable);
        values.put("Repeat", mRepeat);
        values.put("CreateTime", mCreate);
        values.put("Editable", mEditAble);
        return values;
    }

    /**
     * Joins values with no separator, so {1, 3, 5} gives "135"; a null array gives an empty
     * string.
     */
    public String getDays() {
        String daysCue = "";
        if (mDays != null) {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < mDays.length; i++) {
                buf.append(mDays[i]);
            }
            daysCue = buf.toString();
        }
        return daysCue;
    }

    public String getCurrentDays() {
        String currentDaysCue = "";
        if (mCurrentDays != null) {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < mCurrentDays.length; i++) {
                buf.append(mCurrentDays[i]);
            }
            currentDaysCue = buf.toString();
        }
        return currentDaysCue;
    }

    /**
     * Maps each day value from 0 to 6 to its string resource and follows each with a space; any
     * other value adds only the space. The prefix is added only when the result is non-empty, and
     * a null or empty array gives "".
     */
    public String getCurrentDaysCue(Context context, String prefix) {
        StringBuffer daysCue = new StringBuffer();
        if (mCurrentDays != null && mCurrentDays.length > 0) {
            for (int i = 0; i < mCurrentDays.length; i++) {
                switch (mCurrentDays[i]) {
                    case 0:
                        daysCue.append(context.getResources().getString(R.string.am_days_0));
                        break;

                    case 1:
                        daysCue.append(context.getResources().getString(R.string.am_days_1));
                        break;

                    case 2:
                        daysCue.append(context.getResources().getString(R.string.am_days_2));
                        break;

                    case 3:
                        daysCue.append(context.getResources().getString(R.string.am_days_3));
                        break;

                    case 4:
                        daysCue.append(context.getResources().getString(R.string.am_days_4));
                        break;

                    case 5:
                        daysCue.append(context.getResources().getString(R.string.am_days_5));
                        break;

                    case 6:
                        daysCue.append(context.getResources().getString(R.string.am_days_6));
                        break;

                    default:
                        break;
                }
                daysCue.append(" ");
            }
        }

        String tmp = daysCue.toString();
        if (!TextUtils.isEmpty(tmp)) {
            return prefix + tmp;
        } else {
            return "";
        }
    }

    /**
     * Returns zero-padded 24-hour text, so mTime 450 gives "07:30".
     */
    public String getTimeCue() {
        int hour = getTimeHour();
        int minute = getTimeMinute();
        StringBuffer buf = new StringBuffer();
        buf.append(String.format("%02d", hour));
        buf.append(":");
        buf.append(String.format("%02d", minute));
        return buf.toString();
    }

    public int getTimeHour() {
        return mTime / 60;
    }

    public int getTimeMinute() {
        return mTime % 60;
    }

    public void setTime(int hour, int minute) {
        mTime = hour * 60 + minute;
    }

    /**
     * Parses and sorts the days, then resets mCurrentDays to the same set so that a new choice
     * starts a fresh cycle. A null parse becomes an empty array.
     */
    public void setDays(String days) {
        mDays = StringUtil.toIntArray(days);
        if (mDays == null) {
            mDays = new int[0];
        }

        if (mDays != null) {
            Arrays.sort(mDays);
        }
        setCurrentDays(days);
    }

    /**
     * A null parse becomes an empty array, so getNearestAlarmTime and cancleAlarm can read its
     * length.
     */
    public void setCurrentDays(String days) {
        mCurrentDays = StringUtil.toIntArray(days);
        if (mCurrentDays == null) {
            mCurrentDays = new int[0];
        }
        if (mCurrentDays != null) {
            Arrays.sort(mCurrentDays);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match createFromParcel. The snooze count, chosen day, offset and
     * registration flag are not written, so the copy delivered to AlarmReceiver starts with a
     * snooze count of 0 and a day of -1.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mId);
        parcel.writeString(mName);
        parcel.writeString(mContent);
        parcel.writeInt(mTime);
        parcel.writeInt(mType);
        parcel.writeInt(mExpired);
        parcel.writeInt(mEnable);
        parcel.writeIntArray(mDays);
        parcel.writeIntArray(mCurrentDays);
        parcel.writeInt(mRepeat);
        parcel.writeLong(mCreate);
        parcel.writeInt(mEditAble);
    }

    /**
     * Builds a fresh instance, so runtime fields take their declared defaults and the
     * PendingIntent is null.
     */
    public static final Creator<AlarmInfo> CREATOR = new Creator<AlarmInfo>() {
        public AlarmInfo createFromParcel(Parcel source) {
            AlarmInfo info = new AlarmInfo();
            info.mId = source.readString();
            info.mName = source.readString();
            info.mContent = source.readString();
            info.mTime = source.readInt();
            info.mType = source.readInt();
            info.mExpired = source.readInt();
            info.mEnable = source.readInt();
            info.mDays = source.createIntArray();
            info.mCurrentDays = source.createIntArray();
            info.mRepeat = source.readInt();
            info.mCreate = source.readLong();
            info.mEditAble = source.readInt();

            return info;
        }

        public AlarmInfo[] newArray(int size) {
            return new AlarmInfo[size];
        }
    };
}
