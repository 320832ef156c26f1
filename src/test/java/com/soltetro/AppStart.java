package com.soltetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetro.stub.StubServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The program's start (README): not part of the test run. It starts the stand-in server, launches
 * the launcher activity under Robolectric (its host), follows the activities it starts, lets
 * pending work run and prints what each screen shows.
 * Options: -Dstart.runs=N launches N times (first run, later runs); -Dstart.activity=CLASS starts
 * that screen instead; -Dstart.click=A,B clicks the views showing text A, then B (or the view's id
 * or image name); an entry id=text types the text into that field.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		pointFixedAddressesHere();
		// as a phone does, an activity the manifest does not declare is refused; the phone's
		// permission dialog is there
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ComponentName dialog = new ComponentName(pm.getPermissionControllerPackageName(), "GrantPermissionsActivity");
		Shadows.shadowOf(pm).addActivityIfNotPresent(dialog);
		IntentFilter asks = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
		asks.addCategory(Intent.CATEGORY_DEFAULT);
		Shadows.shadowOf(pm).addIntentFilterForActivity(dialog, asks);
		// the device's video decoder: every video address plays as a one-minute clip
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 500));
		// the weather effects animate without end: frames advance only with the clock
		org.robolectric.shadows.ShadowChoreographer.setPaused(true);
		int runs = Integer.getInteger("start.runs", 1);
		for (int run = 1; run <= runs; run++) {
			System.out.println("===== launch " + run + " =====");
			Intent intent;
			String only = System.getProperty("start.activity");
			if (only != null && !only.isEmpty()) {
				intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(only));
			} else {
				intent = launcherIntent();
			}
			follow(intent);
		}
	}

	/** The three fixed-address fields of util.ApiUrls point at this machine. */
	static void pointFixedAddressesHere() {
		try {
			Class<?> c = Class.forName("com.oa.eastfirst.util.ApiUrls");
			for (java.lang.reflect.Field f : c.getFields()) {
				if (f.getType() == String.class && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
					String v = (String) f.get(null);
					if (v != null && v.contains("203.0.113.10")) f.set(null, v.replace("203.0.113.10", "127.0.0.1"));
				}
			}
		} catch (ReflectiveOperationException e) {
			// not in the build yet
		}
	}

	private static Intent launcherIntent() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> infos = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		String name = infos.isEmpty() ? "com.oa.eastfirst.SplashActivity" : infos.get(0).activityInfo.name;
		return new Intent(main).setClassName(RuntimeEnvironment.getApplication(), name);
	}

	private static void follow(Intent intent) throws Exception {
		String[] clicks = System.getProperty("start.click", "").isEmpty() ? new String[0]
				: System.getProperty("start.click").split(",");
		int clickIndex = 0;
		for (int screen = 0; intent != null && screen < 8; screen++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			// as on a phone, the screen keeps the orientation its manifest entry asks for
			controller.get().setRequestedOrientation(RuntimeEnvironment.getApplication().getPackageManager()
					.getActivityInfo(controller.get().getComponentName(), 0).screenOrientation);
			controller.setup();
			Activity activity = controller.get();
			intent = settle(activity);
			print(activity);
			while (intent == null && clickIndex < clicks.length && !activity.isFinishing()) {
				String what = clicks[clickIndex++].trim();
				if (what.contains("=")) {
					// "id=text" types the text into that field
					String[] field = what.split("=", 2);
					View f = find(activity.getWindow().getDecorView(), field[0]);
					System.out.println("-- type " + what + (f instanceof TextView ? "" : " (no such field)"));
					if (f instanceof TextView) ((TextView) f).setText(field[1]);
					continue;
				}
				View v = find(activity.getWindow().getDecorView(), what);
				System.out.println("-- click " + what + (v == null ? " (not shown)" : ""));
				if (v != null) {
					click(v);
					intent = settle(activity);
					print(activity);
				}
			}
		}
	}

	/** Runs pending work (main looper, delayed posts, background threads) and returns the next started activity. */
	private static Intent settle(Activity activity) throws InterruptedException {
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) next = app.getNextStartedActivity();
			if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
				allow(activity);
				continue;
			}
			if (next != null && next.getComponent() != null) {
				shadowOf(Looper.getMainLooper()).idle();
				return next;
			}
			Thread.sleep(150);
		}
		return null;
	}

	/** The phone's permission dialog: the user allows what the screen asks for. */
	private static void allow(Activity activity) {
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction())) {
			asked = shadowOf(activity).getNextStartedActivityForResult();
		}
		String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		System.out.println("-- allow " + String.join(", ", names));
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
		activity.onRequestPermissionsResult(asked.requestCode, names, new int[names.length]);
	}

	private static void print(Activity activity) {
		System.out.println("--- screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		StringBuilder sb = new StringBuilder();
		dump(activity.getWindow().getDecorView(), sb);
		System.out.print(sb);
	}

	private static void dump(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) sb.append("  ").append(t.toString().trim().replace('\n', ' ')).append('\n');
		} else if (v instanceof ImageView) {
			Drawable d = ((ImageView) v).getDrawable();
			if (d != null) {
				int res = shadowOf(d).getCreatedFromResId();
				if (res > 0) sb.append("  [image ").append(v.getResources().getResourceEntryName(res)).append("]\n");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb);
		}
	}

	/** A row or cell of a list or grid is clicked as an item; any other view by itself. */
	private static void click(View v) {
		for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
			if (child.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) child.getParent();
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		// a text inside a row is clicked through the row that listens
		View target = v;
		while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
		(target.hasOnClickListeners() ? target : v).performClick();
	}

	private static View find(View v, String what) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && what.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
			if (res > 0 && what.equals(v.getResources().getResourceEntryName(res))) return v;
		}
		if (v.getId() > 0) {
			try {
				if (what.equals(v.getResources().getResourceEntryName(v.getId()))) return v;
			} catch (RuntimeException e) {
				// no name
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), what);
				if (f != null) return f;
			}
		}
		return null;
	}
}
