/*
 * Checks the three home-screen widget sizes against the stub server's weather for two city codes.
 * place creates a widget, and its provider's update schedules an alarm. fireAlarm takes that
 * alarm's intent and starts the service class it names, which then fills in the weather. setUp
 * stores a city code and name, and makes the shadow rebuild views on every update, so an update
 * that leaves a field unset would blank it. The weather arrives later, so waitFor polls the drawn
 * text for the expected temperature. The last test checks that each update service drops its
 * clock-tick receiver when destroyed.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.oa.eastfirst.service.WeatherWidgetUpdateService;
import com.oa.eastfirst.service.WeatherWidgetUpdateService2;
import com.oa.eastfirst.service.WeatherWidgetUpdateService3;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.NetworkUtil2;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherWidgetProviderTest.ShadowWidgetHost.class)
public class WeatherWidgetProviderTest {

	/**
	 * The widget host: an update addressed to the provider reaches each of its widgets, and (as
	 * on a device) a full update redraws the layout from scratch.
	 */
	@Implements(AppWidgetManager.class)
	public static class ShadowWidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Resolves the provider to its widget ids and reuses the per-id update, so a
			// provider-wide update reaches each widget's view.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/**
	 * The test application, which holds the preferences, alarms and receivers.
	 */
	private Context context;
	/**
	 * The shadow of the application's AppWidgetManager, used to create widgets and read back their
	 * drawn views.
	 */
	private ShadowAppWidgetManager widgets;

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		widgets = Shadow.extract(AppWidgetManager.getInstance(context));
		// Since every update re-inflates the layout, the clock and weather checks below show that
		// each redraw sets both.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		// Beijing's code; the test later switches to 101280101, for which the stub reports 21°.
		DefaultPrefs.putString(context, "location_code", "101010100");
		DefaultPrefs.putString(context, "location_citys", "北京");
	}

	/** Places the widget (its provider's update runs), then fires the refresh alarm it set. */
	private int place(Class<? extends AppWidgetProvider> provider, int layout) {
		// createWidget runs the provider's update, which is what schedules the alarm that
		// fireAlarm reads.
		int id = widgets.createWidget(provider, layout);
		fireAlarm();
		return id;
	}

	private void fireAlarm() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// Peeking leaves the alarm scheduled, so a later fireAlarm reads the same intent again.
		Intent intent = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		Robolectric.buildService(serviceClass(intent), intent).create().startCommand(0, 1);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Service> serviceClass(Intent intent) {
		try {
			// The component's class name picks which update service to build; an unknown class
			// fails the test.
			return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The widget's view once the text shows a temperature starting with prefix. */
	private View waitFor(int id, int textId, String prefix) throws InterruptedException {
		// Up to 100 rounds of idling plus a 100 ms sleep, about 10 s in all. It returns the view
		// even if the prefix never shows, so the following assertions report the mismatch.
		for (int i = 0; i < 100 && !text(widgets.getViewFor(id), textId).startsWith(prefix); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return widgets.getViewFor(id);
	}

	private static String text(View view, int id) {
		// String.valueOf turns a null text into "null", so startsWith does not throw.
		return String.valueOf(((TextView) view.findViewById(id)).getText());
	}

	/** The clock shows now's HH:mm, or a minute ago's when the minute turned since it was drawn. */
	private static void assertClock(String message, String shown) {
		SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
		String now = hhmm.format(new Date());
		// Accepting the previous minute covers a minute turning between draw and check; for
		// example, a clock drawn at 09:59:59 and read at 10:00:00 still shows 09:59.
		assertTrue(message + ": " + shown, shown.equals(now)
				|| shown.equals(hhmm.format(new Date(System.currentTimeMillis() - 60000))));
	}

	@Test
	public void twoByTwoShowsTimeAndTheChosenCitysWeatherAndFollowsACityChange() throws Exception {
		int id = place(WeatherWidgetProviderTwoMultiplyTwo.class, R.layout.weather_widget_2multiply2);
		View view = waitFor(id, R.id.weather_widget_2temp, "-2°");
		assertClock("time", text(view, R.id.weather_widget_2date));
		// The text is the temperature, a space, then the weekday.
		assertEquals("-2° " + NetworkUtil2.getWeekday(new Date()), text(view, R.id.weather_widget_2temp));

		DefaultPrefs.putString(context, "location_code", "101280101");
		fireAlarm();
		view = waitFor(id, R.id.weather_widget_2temp, "21°");
		assertEquals("21° " + NetworkUtil2.getWeekday(new Date()), text(view, R.id.weather_widget_2temp));
		assertClock("the weather redraw keeps the clock", text(view, R.id.weather_widget_2date));

		// A clock tick redraws the time, and the weather text must survive that redraw.
		context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the clock tick keeps the weather", "21° " + NetworkUtil2.getWeekday(new Date()),
				text(widgets.getViewFor(id), R.id.weather_widget_2temp));
	}

	@Test
	public void fourByTwoShowsTimeDateCityAndWeather() throws Exception {
		View view = waitFor(place(WeatherWidgetProviderFourMultiplyTwo.class, R.layout.weather_widget_4multiply2),
				R.id.weather_widget_4m2temp, "-2°");
		assertClock("time", text(view, R.id.weather_widget_4m2time));
		assertEquals(new SimpleDateFormat("MM/dd").format(new Date()) + " " + NetworkUtil2.getWeekday(new Date()),
				text(view, R.id.weather_widget_4m2date));
		assertEquals("北京", text(view, R.id.weather_widget_4m2city));
		assertEquals("-2°", text(view, R.id.weather_widget_4m2temp));
		// The air-quality value and its label, joined by a middle dot.
		assertEquals("86·良", text(view, R.id.weather_widget_4m2taqi));
	}

	@Test
	public void fourByOneShowsTimeAndWeather() throws Exception {
		View view = waitFor(place(WeatherWidgetProvider.class, R.layout.widget_layout), R.id.widget_weather_temp, "-2°");
		assertClock("time", text(view, R.id.time));
		assertEquals("-2°", text(view, R.id.widget_weather_temp));
	}

	@Test
	public void aDestroyedWidgetServiceLeavesNoClockReceiver() {
		// Each service is created and then destroyed with no command, so no ACTION_TIME_TICK
		// receiver may stay registered on the application.
		Robolectric.buildService(WeatherWidgetUpdateService.class).create().destroy();
		Robolectric.buildService(WeatherWidgetUpdateService2.class).create().destroy();
		Robolectric.buildService(WeatherWidgetUpdateService3.class).create().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
	}
}
