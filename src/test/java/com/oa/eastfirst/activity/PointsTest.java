/*
 * Drives the points screens against the stub server. Each web screen's page is fetched over HTTP
 * and its links are fed to the screen's WebViewClient as a tap would. The mall test follows goods
 * links logged out, logged in and with a rotated key, then checks the exchange record, detail,
 * feedback and the points screen's record. The other tests cover the bonus message rule, the
 * message centre's read state, and the path from the Me tab into the points and profit screens.
 * Each test starts from a fresh install.
 */
package com.oa.eastfirst.activity;

import static com.oa.eastfirst.activity.AccountFlowTest.lastToast;
import static com.oa.eastfirst.activity.AccountFlowTest.login;
import static com.oa.eastfirst.activity.AccountTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.FeedbackActivity;
import com.oa.eastfirst.IntegralActivity;
import com.oa.eastfirst.ProfitDetailActivity;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.fragemnt.MeFragment;
import com.oa.eastfirst.message.IntegralExchangeDetailActivity;
import com.oa.eastfirst.message.MessageInfo;
import com.oa.eastfirst.message.MessageListActivity;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.ui.widget.AutoTextView;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Points as a logged-in user meets them: the mall and its link rules, the exchange record, the
 * bonus and its message, the message center, and the points screen and profit detail, against
 * the stand-in points server.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Before
	public void fresh() {
		AccountTests.freshInstall();
	}

	@Test
	public void mallLinksLeadWhereTheirRulesSayAndAnExchangeShowsInTheRecords() throws Exception {
		// Logged out, every goods link is the "log in first" one, and the points screen's 兑换记录 opens login.
		ExchangeMallActivity out = Robolectric.buildActivity(ExchangeMallActivity.class).setup().get();
		// Fetches the page the mall loaded and checks every href in it.
		for (String link : links(get(url(out)))) {
			assertTrue(link, link.endsWith("/mall/nologin"));
		}
		// true means the client handled the link itself rather than loading it in the view.
		assertTrue(follow(out, "http://mall.example/mall/nologin"));
		assertEquals(out.getString(R.string.please_login_first), lastToast());
		IntegralActivity loggedOut = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		((GridView) loggedOut.findViewById(R.id.function_gridView)).performItemClick(null, 2, 2);
		assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

		// A second seeded account, not AccountFlowTest.SEEDED, with less gold than the exchange
		// rules ask for some goods.
		login("13800138001", AccountFlowTest.SEEDED_PWD, true);
		ExchangeMallActivity mall = Robolectric.buildActivity(ExchangeMallActivity.class).setup().get();
		List<String> links = links(get(url(mall)));
		// Three goods links: one the points are too low for, one out of stock, and one that can be
		// exchanged.
		assertEquals(3, links.size());
		follow(mall, find(links, "/mall/low"));
		assertEquals(mall.getString(R.string.goal_not_enough), lastToast());
		follow(mall, find(links, "/mall/zero"));
		assertEquals(mall.getString(R.string.kucun_not_enough), lastToast());
		assertTrue(get(url(Robolectric.buildActivity(IntegralRuleActivity.class).setup().get())).contains("如何赚取金币"));

		follow(mall, find(links, "/mall/exchange"));
		Intent toCash = shadowOf(mall).getNextStartedActivity();
		assertEquals(ExchangeCashActivity.class.getName(), toCash.getComponent().getClassName());
		ExchangeCashActivity cash = Robolectric.buildActivity(ExchangeCashActivity.class, toCash).setup().get();
		// The confirm link's reply is a script redirect, and its location.href target is the link
		// the app must handle to finish the cash screen.
		String confirm = links(get(url(cash))).get(0);
		Matcher result = Pattern.compile("location.href='([^']+)'").matcher(get(confirm));
		assertTrue(result.find());
		follow(cash, result.group(1));
		assertTrue(cash.isFinishing());

		// A key the service no longer accepts makes every goods link the "timed out" one.
		StubServer.rotateKey();
		// A new mall screen loads with the old key, so its links now lead to the timeout rule.
		ExchangeMallActivity stale = Robolectric.buildActivity(ExchangeMallActivity.class).setup().get();
		follow(stale, find(links(get(url(stale))), "/mall/timeout"));
		assertEquals(stale.getString(R.string.key_outtime), lastToast());

		ExchangeRecordActivity record = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
		String history = get(url(record));
		// The record holds exactly one exchange, the one made above.
		assertEquals(1, links(history).size());
		follow(record, links(history).get(0));
		Intent toDetail = shadowOf(record).getNextStartedActivity();
		ExchangeDetailActivity detail = Robolectric.buildActivity(ExchangeDetailActivity.class, toDetail).setup().get();
		String page = get(url(detail));
		assertTrue(page.contains("10元话费"));
		// its 问题反馈 link opens the feedback screen
		assertTrue(follow(detail, find(links(page), "/feedback")));
		assertEquals(FeedbackActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// the points screen's 兑换记录 lists the same exchange
		IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		((GridView) points.findViewById(R.id.function_gridView)).performItemClick(null, 2, 2);
		Intent toRecord = shadowOf(points).getNextStartedActivity();
		assertEquals(IntegralExchangeDetailActivity.class.getName(), toRecord.getComponent().getClassName());
		Activity exchanges = Robolectric.buildActivity(IntegralExchangeDetailActivity.class, toRecord).setup().get();
		// The record screen and the points screen's record load the same page.
		assertEquals(history, get(url(exchanges)));
	}

	@Test
	public void theBonusIsReadAfterLoginAndAddsItsMessageOnlyAboveTheLimit() throws Exception {
		// 18 gold is below the server's limit of 20: no message.
		int configs = count("/sendmsg/config");
		Activity low = login("13800138001", AccountFlowTest.SEEDED_PWD, true);
		// Waits for the config request, lets real time pass for its reply, then idles once more,
		// since waitFor with true idles once and returns.
		waitFor(() -> count("/sendmsg/config") > configs);
		Thread.sleep(500);
		waitFor(() -> true);
		assertNull(bonusMessage(low));

		Activity a = login(AccountFlowTest.SEEDED, AccountFlowTest.SEEDED_PWD, true);
		waitFor(() -> bonusMessage(a) != null);
		// This account's bonus of 2500 is above the limit, so its message is added.
		assertEquals(2500f, AccountManager.getInstance(a).getCurrentLoginInfo(a).getBonus(), 0f);
		assertEquals(a.getString(R.string.goal_exchange_tip), bonusMessage(a).getTitle());
	}

	@Test
	public void theMessageCenterListsTheServersMessagesAndRemembersWhatWasRead() {
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView view = list.findViewById(R.id.msgListView);
		waitFor(() -> view.getAdapter().getCount() == 1);
		android.view.View row = view.getAdapter().getView(0, null, view);
		assertEquals("金币规则更新", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
		// An unread row shows the marker; opening it must mark it read in the table, as checked
		// below.
		assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.img_isRead).getVisibility());
		row.performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(com.oa.eastfirst.message.IntegralActivity.class.getName(), open.getComponent().getClassName());
		// The row opens the message screen with a url extra pointing at this account's points
		// page.
		assertTrue(open.getStringExtra("url").startsWith("http://portal.example/point?accountname="));

		// Read state comes back from the message table.
		List<MessageInfo> stored = com.oa.eastfirst.message.MessageDao.getInstance(list).loadAll();
		assertEquals(1, stored.size());
		assertTrue(stored.get(0).isRead());
	}

	@Test
	public void theMeTabOpensThePointsScreenWhichWithProfitDetailShowsTheAccount() {
		login(AccountFlowTest.SEEDED, AccountFlowTest.SEEDED_PWD, true);
		// the Me tab's gold panel opens the points screen
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
		host.findViewById(R.id.rl_main_integral).performClick();
		Intent toPoints = shadowOf(host).getNextStartedActivity();
		assertEquals(IntegralActivity.class.getName(), toPoints.getComponent().getClassName());
		IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class, toPoints).setup().get();
		// The gold total comes from a later reply, hence the wait.
		waitFor(() -> "25.0".equals(((TextView) points.findViewById(R.id.total_profit)).getText().toString()));
		assertEquals("晴天", ((TextView) points.findViewById(R.id.nick_name_tv)).getText().toString());
		// The ticker rolls through the public exchange list.
		waitFor(() -> ((TextView) ((AutoTextView) points.findViewById(R.id.title_detail)).getCurrentView()).getText().toString().contains("兑换了"));
		// The message row opens the message centre; the gift store opens the points web page by action.
		((ListView) points.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		assertEquals(MessageListActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
		GridView grid = points.findViewById(R.id.function_gridView);
		grid.performItemClick(null, 1, 1);
		Intent gift = shadowOf(points).getNextStartedActivity();
		// The gift intent is resolved through the package manager, which maps it to the message
		// package's IntegralActivity.
		assertEquals(com.oa.eastfirst.message.IntegralActivity.class.getName(),
				points.getPackageManager().resolveActivity(gift, 0).activityInfo.name);
		grid.performItemClick(null, 0, 0);
		Intent toProfit = shadowOf(points).getNextStartedActivity();
		assertEquals(ProfitDetailActivity.class.getName(), toProfit.getComponent().getClassName());

		ProfitDetailActivity profit = Robolectric.buildActivity(ProfitDetailActivity.class, toProfit).setup().get();
		ListView list = profit.findViewById(R.id.listview);
		// The profit detail lists two rows from the server.
		waitFor(() -> list.getAdapter().getCount() == 2);
	}

	// ---------------------------------------------------------------- helpers

	static WebView web(Activity a) {
		// The screen's WebView is the first child of its ll_webcontent container.
		return (WebView) ((ViewGroup) a.findViewById(R.id.ll_webcontent)).getChildAt(0);
	}

	static String url(Activity a) {
		return shadowOf(web(a)).getLastLoadedUrl();
	}

	/** Hands a link the page shows to the screen's WebViewClient, as a tap on it does. */
	static boolean follow(Activity a, String url) {
		WebView view = web(a);
		// Returns the client's decision; true means the app took the link over.
		return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
	}

	static String get(String url) throws Exception {
		// Fetches the page directly from the stub server, outside the app.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	static List<String> links(String html) {
		List<String> links = new ArrayList<>();
		// Collects every double-quoted href in page order, turning &amp; back into & so query
		// strings compare as the app sees them.
		Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		while (m.find()) links.add(m.group(1).replace("&amp;", "&"));
		return links;
	}

	/**
	 * Returns the first link that contains part, and fails with the whole list when none does.
	 */
	static String find(List<String> links, String part) {
		for (String l : links) {
			if (l.contains(part)) return l;
		}
		throw new AssertionError(part + " not in " + links);
	}

	/**
	 * Counts stub log lines that contain path; counts taken before and after an action give the
	 * number of requests it caused.
	 */
	static int count(String path) {
		int n = 0;
		for (String line : StubServer.log) {
			if (line.contains(path)) n++;
		}
		return n;
	}

	/**
	 * The bonus message is the first one whose id starts with bonus_; returns null when there is
	 * none.
	 */
	static MessageInfo bonusMessage(Activity a) {
		for (MessageInfo m : MessageManager.getInstance(a).getMessages()) {
			if (m.getId().startsWith("bonus_")) return m;
		}
		return null;
	}
}
