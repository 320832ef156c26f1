/*
 * Drives the account screens as a user would, with each test starting from a fresh install and
 * talking to the stub server over HTTP. Screens are built one at a time with Robolectric. Where
 * the app would start the next screen, the test takes the started intent from the shadow activity
 * and builds that screen from it. SMS codes are read back from the stub's inbox, and background
 * replies are awaited by idling the main looper until a condition holds. The helpers at the bottom
 * are also used by PointsTest.
 */
package com.oa.eastfirst.activity;

import static com.oa.eastfirst.activity.AccountTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oa.eastfirst.AlarmControlActivity;
import com.oa.eastfirst.CityManageActivity;
import com.oa.eastfirst.SettingActivity;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.fragemnt.MeFragment;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.LoginValidator;
import com.oa.eastfirst.util.LoginValidator.PasswordCheckResult;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Accounts as a new user meets them: the Me tab, login, register and reset by SMS code, profile
 * and password change, against the stand-in account server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
	/**
	 * An account the stub server already knows, with its password; the first test expects it to
	 * log in with the nickname and gold total checked there.
	 */
	static final String SEEDED = "13800138000", SEEDED_PWD = "abc123";

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/**
	 * Clears the account, message and ad singletons and the cached preferences, so a login in one
	 * test does not carry into the next.
	 */
	@Before
	public void loggedOut() {
		AccountTests.freshInstall();
	}

	@Test
	public void loginShowsTheNameOnTheMeTabAndRemembersThePassword() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its views can be found on the next
		// line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
		TextView name = host.findViewById(R.id.tv_login_tip);
		assertEquals(host.getString(R.string.not_login), name.getText().toString());
		// Its rows open city management, alarms, settings, the points rules; the record asks for a login.
		assertEquals(CityManageActivity.class.getName(), opens(host, R.id.rl_invite_friends));
		assertEquals(AlarmControlActivity.class.getName(), opens(host, R.id.rl_favorite));
		assertEquals(SettingActivity.class.getName(), opens(host, R.id.rl_setting));
		assertEquals(IntegralRuleActivity.class.getName(), opens(host, R.id.rl_integral_rule));
		assertEquals(LoginActivity.class.getName(), opens(host, R.id.rl_exchange_record));
		assertEquals(LoginActivity.class.getName(), opens(host, R.id.iv_usr_image));
		// remember is true here, which is why the login screen built at the end fills in both
		// fields.
		LoginActivity login = login(SEEDED, SEEDED_PWD, true);
		assertTrue(login.isFinishing());
		// The name is already set when login returns, while the gold total arrives in a later
		// reply and has to be polled.
		assertEquals("晴天", name.getText().toString());
		TextView gold = host.findViewById(R.id.tv_gold_total);
		waitFor(() -> "25.0".equals(gold.getText().toString()));
		LoginInfo info = AccountManager.getInstance(host).getCurrentLoginInfo(host);
		assertEquals("100001", info.getAccid());
		host.findViewById(R.id.iv_usr_image).performClick();
		// Once logged in, the head image starts its screen with type 1, where before login it
		// started LoginActivity.
		assertEquals(1, shadowOf(host).getNextStartedActivity().getIntExtra("type", -1));

		// The next login screen fills in the remembered account and password.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(SEEDED, text(again, R.id.edit_accountname));
		assertEquals(SEEDED_PWD, text(again, R.id.edit_password));
	}

	@Test
	public void aNewUserRegistersWithTheCodeTheServerSent() throws Exception {
		String phone = "13900000001";
		// Register path: the register link opens SmsVerifyActivity with the REGISTER type, and a
		// correct code leads to ResetPasswordActivity with type 0.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		Intent toVerify = shadowOf(login).getNextStartedActivity();
		assertEquals(SmsVerifyActivity.REGISTER, toVerify.getIntExtra("type", -1));
		Intent toPassword = verify(toVerify, phone);
		assertEquals(0, toPassword.getIntExtra("type", -1));

		// With type 0 this screen sets the first password and then goes on to UserCenterActivity
		// to pick a nickname.
		ResetPasswordActivity setPwd = Robolectric.buildActivity(ResetPasswordActivity.class, toPassword).setup().get();
		type(setPwd, R.id.edit_password, "secret1");
		type(setPwd, R.id.edit_repassword, "secret1");
		setPwd.findViewById(R.id.btn_submit).performClick();
		Intent toProfile = shadowOf(setPwd).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), toProfile.getComponent().getClassName());

		UserCenterActivity profile = Robolectric.buildActivity(UserCenterActivity.class, toProfile).setup().get();
		type(profile, R.id.edit_nickname, "新用户");
		profile.findViewById(R.id.btn_submit).performClick();
		waitFor(profile::isFinishing);
		// The failure message carries the last toast, so a refused registration shows the server's
		// reason.
		assertTrue("logged in after registering, not: " + lastToast(), AccountManager.getInstance(profile).isOnLine());
		assertEquals("新用户", AccountManager.getInstance(profile).getCurrentLoginInfo(profile).getNickname());
		assertEquals(phone, AccountManager.getInstance(profile).getCurrentLoginInfo(profile).getAccount());
	}

	@Test
	public void aForgottenPasswordIsResetByCode() throws Exception {
		String phone = "13900000002";
		// Registers the phone with a first password so there is one to reset.
		register(phone, "first1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forgpwd).performClick();
		Intent toVerify = shadowOf(login).getNextStartedActivity();
		assertEquals(SmsVerifyActivity.FORGETPWD, toVerify.getIntExtra("type", -1));
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, verify(toVerify, phone)).setup().get();
		type(reset, R.id.edit_password, "second2");
		type(reset, R.id.edit_repassword, "second2");
		reset.findViewById(R.id.btn_submit).performClick();
		// The reset reply arrives in the background, so the test waits for the started intent
		// before taking it.
		waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

		// After the reset the old password must be refused and the new one accepted.
		assertFalse(login("" + phone, "first1", false).isFinishing());
		assertTrue(login(phone, "second2", false).isFinishing());
	}

	@Test
	public void theUserCentreChangesHeadNicknameAndPassword() throws Exception {
		String phone = "13900000003";
		register(phone, "first1");
		login(phone, "first1", true);
		// Type 1 opens the user centre for an existing account, which shows the old-password field
		// checked next.
		Intent edit = new Intent().putExtra("type", 1);
		UserCenterActivity profile = Robolectric.buildActivity(UserCenterActivity.class, edit).setup().get();
		assertEquals(View.VISIBLE, profile.findViewById(R.id.old_password).getVisibility());
		// a tap on the head asks for an image (request 2); the picked one comes back cropped (request 3)
		profile.findViewById(R.id.img_head).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		// The request codes tie each result to its step: 2 for the picked image, 3 for the crop of
		// that same URI.
		assertEquals(2, pick.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		assertEquals(picked, crop.intent.getData());
		Bitmap head = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in the data extra, and the head view must show that
		// same bitmap.
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", head));
		assertEquals(head, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.img_head)).getDrawable()).getBitmap());
		type(profile, R.id.edit_nickname, "改名了");
		type(profile, R.id.et_oldpwd, "first1");
		type(profile, R.id.et_newpwd, "newpw9");
		type(profile, R.id.et_newpwd_again, "newpw9");
		profile.findViewById(R.id.btn_submit).performClick();
		// Both values are saved only after the server replies, so the test polls the stored login
		// info for both.
		waitFor(() -> "newpw9".equals(AccountManager.getInstance(profile).getCurrentLoginInfo(profile).getPassword())
				&& "改名了".equals(AccountManager.getInstance(profile).getCurrentLoginInfo(profile).getNickname()));

		assertFalse(login(phone, "first1", false).isFinishing());
		assertTrue(login(phone, "newpw9", false).isFinishing());
		assertEquals("改名了", AccountManager.getInstance(profile).getCurrentLoginInfo(profile).getNickname());
	}

	@Test
	public void theCodeButtonWaitsNinetySecondsAndTheServerRefusesAnEarlierCode() throws Exception {
		// Type 0 is the register form of the code screen, as in register() below.
		SmsVerifyActivity verify = Robolectric.buildActivity(SmsVerifyActivity.class, new Intent().putExtra("type", 0)).setup().get();
		type(verify, R.id.edit_accountname, "13900000004");
		TextView button = verify.findViewById(R.id.btn_getIdentifyCode);
		button.performClick();
		// The button turns off once the code has been requested; only after that is the inbox
		// read.
		waitFor(() -> !button.isEnabled());
		assertNotNull(sentCode("13900000004"));
		// idleFor moves the looper clock, not real time: after 60 of the 90 seconds the label
		// shows 30, or 29 if a tick has already passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertFalse(button.isEnabled());
		assertTrue(button.getText().toString().startsWith("29") || button.getText().toString().startsWith("30"));
		// 31 more seconds makes 91, one past the wait, so the button is on again with its normal
		// label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(button.isEnabled());
		assertEquals(verify.getString(R.string.get_code), button.getText().toString());

		// The server itself allows one code per 90 s (it keeps real time).
		button.performClick();
		// The looper clock has moved 91 seconds but real time has barely moved, so the server
		// refuses and the app shows its wait toast.
		waitFor(() -> verify.getString(R.string.wait).equals(lastToast()));
	}

	@Test
	public void validatorResults() {
		// Edge cases in order: an empty account is NULL and a number starting with 2 is ERROR. A
		// 3-character password is SHORT, a 17-character one LONG and one with a space ERROR. A
		// code with a letter is ERROR, 5 digits SHORT and 6 digits RIGHT.
		assertEquals(PasswordCheckResult.NULL, LoginValidator.checkAccount(""));
		assertEquals(PasswordCheckResult.ERROR, LoginValidator.checkAccount("2380013800"));
		assertEquals(PasswordCheckResult.RIGHT, LoginValidator.validatePhone("13800138000"));
		assertEquals(PasswordCheckResult.SHORT, LoginValidator.checkPassword("abc"));
		assertEquals(PasswordCheckResult.LONG, LoginValidator.checkPassword("abcdefghijklmnopq"));
		assertEquals(PasswordCheckResult.ERROR, LoginValidator.checkPassword("abc 123"));
		assertEquals(PasswordCheckResult.RIGHT, LoginValidator.checkPassword("abc123"));
		assertEquals(PasswordCheckResult.ERROR, LoginValidator.checkNickname("a b"));
		assertEquals(PasswordCheckResult.RIGHT, LoginValidator.checkNickname("晴天_1"));
		assertEquals(PasswordCheckResult.ERROR, LoginValidator.validateCode("12a456"));
		assertEquals(PasswordCheckResult.SHORT, LoginValidator.validateCode("12345"));
		assertEquals(PasswordCheckResult.RIGHT, LoginValidator.validateCode("123456"));

		// The login screen sends nothing for a malformed number and says why.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Comparing the stub log size before and after shows that no request was sent for the
		// malformed number.
		int before = StubServer.log.size();
		type(login, R.id.edit_accountname, "12345");
		type(login, R.id.edit_password, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.phonenumber_or_pwd_error), lastToast());
		assertEquals(before, StubServer.log.size());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
		// The toast shows the server's own text, and hasAccount stays false.
		LoginActivity login = login(SEEDED, "wrong99", false);
		assertFalse(login.isFinishing());
		assertEquals("密码错误", lastToast());
		assertFalse(AccountManager.getInstance(login).hasAccount());
	}

	@Test
	public void aStaleKeyIsReplacedOnceAndTheLoginSentAgain() {
		// Fetches the current key so the app holds one, then rotates the stub's key, which makes
		// the held key stale.
		InstanceProvider.getInstance().getKey();
		StubServer.rotateKey();
		int before = PointsTest.count("/otheruser/login");
		assertTrue(login(SEEDED, SEEDED_PWD, false).isFinishing());
		// Exactly two login requests are expected: the first refused with the old key, the second
		// sent after the key is replaced.
		assertEquals("refused once, then accepted with the new key", 2, PointsTest.count("/otheruser/login") - before);
	}

	// ---------------------------------------------------------------- helpers

	static LoginActivity login(String phone, String pwd, boolean remember) {
		// Builds a fresh login screen, fills it and taps login, then returns once it finishes or a
		// new toast appears; callers tell success by isFinishing.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_accountname, phone);
		type(login, R.id.edit_password, pwd);
		((android.widget.CheckBox) login.findViewById(R.id.cb_rempwd)).setChecked(remember);
		// Counting toasts first lets the wait below tell a new error toast from one left by
		// earlier steps.
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
		return login;
	}

	static String opens(Activity a, int row) {
		// Taps the row and returns the class of the activity it started; a row that starts nothing
		// fails with an exception here.
		a.findViewById(row).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Sends the code, types the one the server sent and returns the intent to ResetPasswordActivity. */
	static Intent verify(Intent toVerify, String phone) throws Exception {
		SmsVerifyActivity verify = Robolectric.buildActivity(SmsVerifyActivity.class, toVerify).setup().get();
		type(verify, R.id.edit_accountname, phone);
		verify.findViewById(R.id.btn_getIdentifyCode).performClick();
		// The button turns off once the code has been requested; only then is the inbox read.
		waitFor(() -> !verify.findViewById(R.id.btn_getIdentifyCode).isEnabled());
		type(verify, R.id.edit_identifyCode, sentCode(phone));
		verify.findViewById(R.id.btn_next).performClick();
		// The code is checked by the server, so the next screen starts only after its reply.
		waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
		Intent next = shadowOf(verify).getNextStartedActivity();
		assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	static void register(String phone, String pwd) throws Exception {
		Intent toPassword = verify(new Intent().putExtra("type", 0), phone);
		ResetPasswordActivity setPwd = Robolectric.buildActivity(ResetPasswordActivity.class, toPassword).setup().get();
		type(setPwd, R.id.edit_password, pwd);
		type(setPwd, R.id.edit_repassword, pwd);
		setPwd.findViewById(R.id.btn_submit).performClick();
		UserCenterActivity profile = Robolectric.buildActivity(UserCenterActivity.class, shadowOf(setPwd).getNextStartedActivity()).setup().get();
		// The nickname takes the last four digits of the 11-digit phone, e.g. 13900000002 gives
		// 用户0002.
		type(profile, R.id.edit_nickname, "用户" + phone.substring(7));
		profile.findViewById(R.id.btn_submit).performClick();
		waitFor(profile::isFinishing);
	}

	/** The code in the text the stand-in "sent" to the phone. */
	static String sentCode(String phone) throws Exception {
		// Reads the stub's inbox for this phone over HTTP.
		try (InputStream in = new URL("http://sms.example/inbox?mobile=" + phone).openStream()) {
			String text = new String(in.readAllBytes(), "UTF-8");
			// An empty inbox gives null; otherwise every non-digit is stripped, so the digits in
			// the message text become the code.
			return text.isEmpty() ? null : text.replaceAll("\\D", "");
		}
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String lastToast() {
		// Prefers the text in a custom toast view's msg field and falls back to the plain toast
		// text; returns null if no toast has been shown.
		Toast t = ShadowToast.getLatestToast();
		if (t == null) return null;
		View v = t.getView();
		TextView msg = v == null ? null : v.findViewById(R.id.msg);
		return msg != null ? msg.getText().toString() : ShadowToast.getTextOfLatestToast();
	}
}
