/*
 * Robolectric tests that create alarms through the real list and editor screens. They compare what
 * the shadow AlarmManager holds with times worked out independently by next(). One test fires an
 * alarm while the app is in the background and checks the weather sentence that is spoken. Others
 * toggle and delete alarms, upload the list to the stub server for a signed-in account, refuse a
 * duplicate, and push an alarm time that has already passed out by a week. The stub server is
 * started once for the whole class.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.oa.eastfirst.activity.AccountTests.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.entity.AlarmInfo;
import com.oa.eastfirst.ui.widget.AbstractWheel;
import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.R;
import com.soltetro.stub.SettingsRoutes;
import com.soltetro.stub.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	/**
	 * Both are in milliseconds: MIN is 60,000 and DAY is 86,400,000.
	 */
	static final long MIN = 60000L, DAY = 24 * 60 * MIN;

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/** Creates an alarm through the list's button and the editor; days 0 = Monday ... 6 = Sunday. */
	static void create(AlarmControlActivity list, int hour, int minute, int... days) {
		// The editor is built from the intent the list itself started, so it receives whatever
		// extras the list sends.
		list.findViewById(R.id.bottom_btn).performClick();
		AlarmEditActivity edit = Robolectric.buildActivity(AlarmEditActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		((AbstractWheel) edit.findViewById(R.id.hour)).setCurrentItem(hour);
		((AbstractWheel) edit.findViewById(R.id.minute)).setCurrentItem(minute);
		// Each day number is mapped to its toggle through DAY_IDS.
		for (int d : days) {
			((ToggleButton) edit.findViewById(DAY_IDS[d])).setChecked(true);
		}
		((EditText) edit.findViewById(R.id.input)).setText("早安");
		// Idling the main looper lets the save and the scheduling posted by the ok button finish
		// before the caller checks anything.
		edit.findViewById(R.id.ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Indexed by the Monday-based day number, so index 6 is Sunday's toggle.
	 */
	static final int[] DAY_IDS = { R.id.add_day_0, R.id.add_day_1, R.id.add_day_2, R.id.add_day_3, R.id.add_day_4,
			R.id.add_day_5, R.id.add_day_6 };

	/** The next time an alarm at hour:minute on the given days fires, as the app counts it. */
	static long next(int hour, int minute, int... days) {
		Calendar now = Calendar.getInstance();
		int nowMinute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		Calendar midnight = (Calendar) now.clone();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and adding 5 mod 7 maps Monday (2) to
		// 0 and Sunday (1) to 6.
		int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// With no days given, the result stays Long.MAX_VALUE.
		long best = Long.MAX_VALUE;
		for (int d : days) {
			// This is the number of days forward to day d. For example, with today Wednesday (2)
			// and d Monday (0), (0 - 2 + 7) % 7 = 5.
			int gap = (d - today + 7) % 7;
			// A time on today's day that is not after the current minute counts as passed. A 07:30
			// alarm checked at 08:00 on that day therefore waits 7 days, and so does one set for
			// the current minute.
			if (gap == 0 && hour * 60 + minute <= nowMinute) {
				gap = 7;
			}
			// The result is midnight today plus the day gap plus the alarm's minutes of the day,
			// and the minimum over all given days is the earliest firing.
			best = Math.min(best, midnight.getTimeInMillis() + gap * DAY + (hour * 60 + minute) * MIN);
		}
		return best;
	}

	/**
	 * The trigger times of every alarm the shadow AlarmManager holds, in the shadow's own order.
	 */
	static List<Long> scheduled(Context context) {
		List<Long> times = new ArrayList<Long>();
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			times.add(a.triggerAtTime);
		}
		return times;
	}

	/**
	 * Installs a single running process for the app's package, foreground or cached, so that code
	 * reading the running processes sees the app in front or in the background.
	 */
	static void inFront(Context app, boolean front) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = app.getPackageName();
		process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		processes.add(process);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
	}

	/** What the speech engine says once it is ready (Robolectric's engine reports ready when told). */
	static String spoken() throws Exception {
		// The instance may not exist yet when this is called, so the helper waits for one before
		// telling it that it is ready.
		waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// String.valueOf turns a missing text into "null", so callers fail on the assertion rather
		// than with a NullPointerException.
		return String.valueOf(shadowOf(tts).getLastSpokenText());
	}

	@Test
	public void twoAlarmsAreScheduledAndFiringOneSpeaksTheCitysWeather() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// This is the city whose weather the fired alarm should speak.
		DefaultPrefs.putString(app, "location_code", "101010100");
		AlarmControlActivity list = Robolectric.buildActivity(AlarmControlActivity.class).setup().get();
		create(list, 7, 30, 0, 2);
		create(list, 21, 5, 0, 1, 2, 3, 4, 5, 6);
		ListView rows = (ListView) list.findViewById(R.id.list);
		// Two alarms produce four rows, so the adapter holds more rows than alarms.
		assertEquals(4, rows.getAdapter().getCount());
		List<Long> times = scheduled(app);
		assertEquals(2, times.size());
		assertTrue(times.contains(next(7, 30, 0, 2)));
		assertTrue(times.contains(next(21, 5, 0, 1, 2, 3, 4, 5, 6)));

		// The app is put in the background before the alarm fires, and the firing is expected to
		// start MainActivity.
		inFront(app, false);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The first scheduled alarm is fired; both alarms carry the same text, so which one comes
		// first does not matter.
		shadowOf(alarms).fireAlarm(shadowOf(alarms).getScheduledAlarms().get(0));
		shadowOf(Looper.getMainLooper()).idle();
		Intent wake = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), wake.getComponent().getClassName());
		AlarmInfo fired = wake.getParcelableExtra("normal_alarm");
		assertEquals("早安", fired.mContent);

		Robolectric.buildActivity(MainActivity.class, wake).setup();
		assertTrue(spoken().startsWith("今天天气多云"));
	}

	@Test
	public void togglingAndDeletingFollowTheSchedule() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AlarmControlActivity list = Robolectric.buildActivity(AlarmControlActivity.class).setup().get();
		create(list, 6, 0, 3);
		create(list, 22, 10, 5);
		ListView rows = (ListView) list.findViewById(R.id.list);
		// Row 1 is the 06:00 Thursday alarm. Unchecking it leaves only the 22:10 Saturday alarm
		// scheduled, and checking it again brings back both.
		CheckBox first = (CheckBox) rows.getAdapter().getView(1, null, rows).findViewById(R.id.setting_select);
		first.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(next(22, 10, 5)), scheduled(app));
		first.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, scheduled(app).size());

		// With a signed-in account, the deletion below also uploads the remaining alarms to the
		// stub server under this account id.
		AccountInfo user = new AccountInfo();
		user.setAccid("13800000001");
		AccountManager.getInstance(app).setAccountInfo(user);
		try {
			// A long click on row 3 asks to delete the 22:10 alarm, and the confirm button in the
			// dialog carries the deletion out.
			rows.getOnItemLongClickListener().onItemLongClick(rows, null, 3, 3);
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Arrays.asList(next(6, 0, 3)), scheduled(app));
			assertEquals(2, rows.getAdapter().getCount());
			waitFor(() -> SettingsRoutes.userData.containsKey("13800000001"));
			JSONArray uploaded = new JSONArray(SettingsRoutes.userData.get("13800000001").get("alarmdata"));
			assertEquals(1, uploaded.length());
			// 360 is the minute of the day for 06:00 (6 × 60 + 0).
			assertEquals(360, uploaded.getJSONObject(0).getInt("mTime"));
		} finally {
			// The account is cleared even on failure, so later tests run signed out.
			AccountManager.getInstance(app).setAccountInfo(null);
		}

		// Clicking row 1 opens the editor with the remaining 06:00 alarm passed as the "data"
		// extra.
		rows.performItemClick(null, 1, 1);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(360, ((AlarmInfo) edit.getParcelableExtra("data")).mTime);
	}

	@Test
	public void sameTimeAndDaysIsRefusedAndAPassedTimeWaitsAWeek() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// This uses the same Monday-based numbering as next().
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
		AlarmControlActivity list = Robolectric.buildActivity(AlarmControlActivity.class).setup().get();
		list.findViewById(R.id.bottom_btn).performClick();
		AlarmEditActivity edit = Robolectric.buildActivity(AlarmEditActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// The first line opens the alarm type dialog, and picking the second choice there makes
		// the type 1.
		edit.findViewById(R.id.line1).performClick();
		Dialog types = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) ((ViewGroup) types.findViewById(R.id.common)).getChildAt(0);
		choices.getAdapter().getView(1, null, choices).performClick();
		types.findViewById(R.id.confirm).performClick();
		assertEquals(1, edit.type);

		create(list, 0, 0, today);
		// A second alarm with the same time and the same day is refused with a toast, so it adds
		// nothing to the schedule.
		create(list, 0, 0, today);
		assertEquals(app.getString(R.string.time_selected), ShadowToast.getTextOfLatestToast());
		// Adding tomorrow to the same 00:00 time makes this a different set of days, so it is
		// accepted.
		create(list, 0, 0, today, (today + 1) % 7);
		List<Long> times = scheduled(app);
		// 00:00 today has always passed, so the first alarm moves a week ahead. The second alarm's
		// earliest firing is tomorrow's midnight, one DAY past today's.
		assertEquals(2, times.size());
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		assertTrue(times.contains(midnight.getTimeInMillis() + 7 * DAY));
		assertTrue(times.contains(midnight.getTimeInMillis() + DAY));
	}
}
