/*
 * Registers and logs in a fresh account on StubServer with the AccountFlowTest helpers, then fills
 * UpdateActivity's three password fields. A wrong old password must keep the screen open and show
 * the server's "原密码错误". The right one must finish the screen, update the stored login password and
 * let the new password log in.
 */
package com.oa.eastfirst.activity;

import static com.oa.eastfirst.activity.AccountFlowTest.lastToast;
import static com.oa.eastfirst.activity.AccountFlowTest.type;
import static com.oa.eastfirst.activity.AccountTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oa.eastfirst.account.AccountManager;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

	@Test
	public void postsTheOldAndNewPasswordAndShowsTheServersAnswer() throws Exception {
		StubServer.start();
		AccountTests.freshInstall();
		String phone = "13900000005";
		AccountFlowTest.register(phone, "first1");
		AccountFlowTest.login(phone, "first1", true);
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		type(update, R.id.et_oldpwd, "wrong1");
		type(update, R.id.et_newpwd, "newpw9");
		type(update, R.id.et_newpwd_again, "newpw9");
		update.findViewById(R.id.tv_update).performClick();
		// waitFor polls because the request completes asynchronously; the toast text is the
		// server's answer.
		waitFor(() -> "原密码错误".equals(lastToast()));
		assertFalse(update.isFinishing());

		// Only the old password is retyped; both new fields still hold newpw9.
		type(update, R.id.et_oldpwd, "first1");
		update.findViewById(R.id.tv_update).performClick();
		waitFor(update::isFinishing);
		assertEquals(update.getString(R.string.update_success), lastToast());
		// After success, the stored login info must carry the new password.
		assertEquals("newpw9", AccountManager.getInstance(update).getCurrentLoginInfo(update).getPassword());
		// Logging in again with the new password must finish the login screen.
		assertTrue(AccountFlowTest.login(phone, "newpw9", false).isFinishing());
	}
}
