/*
 * Drives NewsDetailActivity under Robolectric against the stub server. Each test opens the
 * activity through open, which packs the article extras into a single "topnewsinfo" bundle, then
 * reaches the system WebView inside the X5 wrapper through article. No browser engine runs, so
 * finishLoading calls the client's onPageFinished by hand and drains the main looper, and the
 * favourite, link and context-menu checks all come after that step. Favourite state is read back
 * twice: from FavoriteDao, and from the resource id the title-bar icon was created from. The login
 * prompt is checked across two opens, and the second result depends on what the first one left
 * behind.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.db.FavoriteDao;
import com.oa.eastfirst.ui.widget.X5WebView;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** News detail: the article in the X5 view, favourites, link rules, the image menu, the login prompt. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
	/**
	 * The article most tests open; it is also the prefix of the loaded URL, ahead of the query
	 * string the activity appends.
	 */
	static final String ARTICLE = "http://mini.news.example/toutiao/toutiao-3.html";

	/**
	 * Starts the stub server once for the class, before any test opens the activity.
	 */
	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/**
	 * The activity reads every extra from the one bundle. idx, imei and ver are fixed so that the
	 * expected query string can be spelled out exactly. setup runs the activity through create,
	 * start and resume. showShare is null except in the login test, which passes "1".
	 */
	static NewsDetailActivity open(String url, String type, String showShare) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("type", type);
		bundle.putString("idx", "3");
		bundle.putString("imei", "device-1");
		bundle.putString("ver", "1.0");
		bundle.putString("showShare", showShare);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("topnewsinfo", bundle);
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	/** The system web view the X5 view runs on (no X5 core under test). */
	static WebView article(NewsDetailActivity activity) {
		// The X5 view is the first child of the webcontent container, and getView hands back the
		// view it wraps, which is cast to WebView.
		X5WebView x5 = (X5WebView) ((ViewGroup) activity.findViewById(R.id.webcontent)).getChildAt(0);
		return (WebView) x5.getView();
	}

	/** The page has loaded: the web view tells its client, as the browser engine does. */
	static void finishLoading(WebView page) {
		// Passing the last loaded URL means the client sees the page it was asked to load. Idling
		// afterwards runs anything the client posted to the main thread before the assertions
		// start.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int favouriteIcon(NewsDetailActivity activity) {
		// Reading the resource the drawable was created from lets the icon be compared with
		// R.drawable constants.
		return shadowOf(((ImageView) activity.findViewById(R.id.iv_titlebar_favorite)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheArticleAndMakesItAFavourite() {
		NewsDetailActivity activity = open(ARTICLE, "toutiao", null);
		WebView page = article(activity);
		// The expected URL is the article plus fr (the type), ime, idx and ver from the bundle, in
		// that order: ARTICLE?fr=toutiao&ime=device-1&idx=3&ver=1.0&. The trailing "&" allows
		// further parameters whose values are not checked.
		assertTrue(shadowOf(page).getLastLoadedUrl(),
				shadowOf(page).getLastLoadedUrl().startsWith(ARTICLE + "?fr=toutiao&ime=device-1&idx=3&ver=1.0&"));
		finishLoading(page);
		View favourite = activity.findViewById(R.id.ll_favorite);
		assertEquals(View.VISIBLE, favourite.getVisibility());
		assertEquals(R.drawable.introduce, favouriteIcon(activity));

		favourite.performClick();
		// The favourite is stored under the page title and the bare article URL, without the
		// appended query.
		assertTrue(FavoriteDao.getInstance(activity).isFavorite(page.getTitle(), ARTICLE));
		assertEquals(R.drawable.favorite_yes, favouriteIcon(activity));
	}

	@Test
	public void aSecondTapRemovesTheFavourite() {
		NewsDetailActivity activity = open("http://mini.news.example/keji/keji-2.html", "keji", null);
		finishLoading(article(activity));
		View favourite = activity.findViewById(R.id.ll_favorite);
		// Two taps toggle the favourite: the first adds it, the second removes it, and the icon
		// goes back to introduce.
		favourite.performClick();
		favourite.performClick();
		assertFalse(FavoriteDao.getInstance(activity).isFavorite(article(activity).getTitle(), "http://mini.news.example/keji/keji-2.html"));
		assertEquals(R.drawable.introduce, favouriteIcon(activity));
	}

	@Test
	public void linksOpenArticlesAndOtherPagesInTheirOwnScreens() {
		NewsDetailActivity activity = open(ARTICLE, "toutiao", null);
		WebView page = article(activity);
		finishLoading(page);
		ShadowWebView web = shadowOf(page);

		// Three kinds of link are checked. Another article on the same news host opens a new
		// detail screen of type PAGETYPE_NEWS, and this screen stays open. A page on another host
		// opens with PAGETYPE_AD. The listing URL carrying ?type= finishes the activity.
		web.getWebViewClient().shouldOverrideUrlLoading(page, "http://mini.news.example/toutiao/toutiao-4.html");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.PAGETYPE_NEWS, next.getBundleExtra("topnewsinfo").getString("type"));
		assertEquals("http://mini.news.example/toutiao/toutiao-4.html", next.getBundleExtra("topnewsinfo").getString("url"));
		assertFalse(activity.isFinishing());

		web.getWebViewClient().shouldOverrideUrlLoading(page, "http://portal.example/page.html");
		assertEquals(NewsDetailActivity.PAGETYPE_AD,
				shadowOf(activity).getNextStartedActivity().getBundleExtra("topnewsinfo").getString("type"));

		web.getWebViewClient().shouldOverrideUrlLoading(page, "http://toutiao.news.example/?type=toutiao");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aLongPressOnAPictureOffersToSaveIt() {
		NewsDetailActivity activity = open(ARTICLE, "toutiao", null);
		WebView page = article(activity);
		finishLoading(page);
		// Sets up the hit test that onCreateContextMenu reads, as a long press on a picture would
		// report it.
		shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
				"http://imgmini.news.example/toutiao/toutiao-3_lb.png"));
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		// Calls the callback directly, with a fresh menu and the X5 view as the target, instead of
		// going through the framework's long-press path.
		activity.onCreateContextMenu(menu, ((ViewGroup) activity.findViewById(R.id.webcontent)).getChildAt(0), null);
		assertTrue(menu.findItem(R.id.download_context_menu_id).isVisible());
		assertTrue(menu.performIdentifierAction(R.id.download_context_menu_id, 0));
		// SaveImageThread fetches the picture and writes it to the app's folder.
		java.io.File saved = new java.io.File(activity.getExternalFilesDir(null),
				"gsbrowser/" + "http://imgmini.news.example/toutiao/toutiao-3_lb.png".hashCode() + ".png");
		// Polls for up to 10 s, advancing the main looper in 100 ms steps so that callbacks posted
		// by the save thread run. The expected name uses String.hashCode of the picture URL, which
		// can be negative, in which case the name starts with a minus sign.
		long end = System.currentTimeMillis() + 10000;
		while (!saved.exists() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(saved.getPath(), saved.exists());
	}

	@Test
	public void sharingAsksToLogInOnlyTheFirstTime() {
		NewsDetailActivity activity = open(ARTICLE, "toutiao", "1");
		// With showShare "1", opening the article shows a dialog, and tapping its tv_login starts
		// LoginActivity.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertNotNull(prompt);
		prompt.findViewById(R.id.tv_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Clearing the recorded dialogs means a null after the second open shows that no prompt
		// appeared, rather than the first one still being reported.
		ShadowDialog.reset();
		open(ARTICLE, "toutiao", "1");
		assertNull(ShadowDialog.getLatestDialog());
	}
}
