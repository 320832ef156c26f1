/*
 * Holds the process-wide account state as a lazily created singleton that restores the stored user
 * object when first built. Updates pass through saveLogin and saveAccount, which write the
 * AccountInfo to storage, keep it in memory and notify observers. Notifications are posted to the
 * UI thread as tasks that mark the Observable changed and broadcast a status integer. Logins are
 * kept per platform inside AccountInfo, and its current platform decides which LoginInfo
 * getCurrentLoginInfo and loadAvatar use.
 */
package com.oa.eastfirst.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AQueryProvider;
import com.oa.eastfirst.util.UiUtils;
import com.songheng.framework.storage.ObjectStorage;
import com.songheng.framework.util.CommonUtils;
import com.songheng.framework.util.StringCodec;
import com.soltetro.R;

import java.io.File;
import java.util.Observable;

public class AccountManager extends Observable {

    public String defaultKey = "";
    /**
     * Created on the first getInstance call and reused afterwards. getInstance has no locking, so
     * the first call needs to come from a single thread.
     */
    private static AccountManager instance;
    private AccountInfo accountInfo;
    /**
     * Assigned only when a stored bare LoginInfo is migrated at startup; clearRememberedPassword
     * compares against it.
     */
    private LoginInfo lastLoginInfo;
    private LoginInfo pendingLoginInfo;

    private AQuery aQuery;

    /** 加载之前登录的用户 */
    private void loadStoredUser(Context context) {
        // The stored object may be a bare LoginInfo or an AccountInfo. Anything else, or nothing,
        // leaves accountInfo null.
        Object obj = ObjectStorage.readObject(context, "data", "user");
        Log.e("tag", "=========>" + obj);
        if (obj != null) {
            // A bare LoginInfo is migrated: it is marked platform 1 and bound, wrapped in a new
            // AccountInfo as the online auto-login account, and saved back with status 9. That
            // save also notifies observers.
            if (obj instanceof LoginInfo) {
                LoginInfo loginInfo = (LoginInfo) obj;
                loginInfo.setPlatform(1);
                loginInfo.setBinding(true);
                accountInfo = new AccountInfo();
                String accid = loginInfo.getAccid();
                Log.e("tag", "lastacc===>" + accid + " " + loginInfo.isBinding());
                // With an empty accid, accountInfo is left as a fresh AccountInfo that is neither
                // filled in nor saved, and lastLoginInfo stays null.
                if (!TextUtils.isEmpty(accid)) {
                    accountInfo.setAccid(loginInfo.getAccid());
                    accountInfo.setOnLine(true);
                    accountInfo.setNeedAutoLogin(true);
                    accountInfo.setCurPlatform(1);
                    accountInfo.putLoginInfo(loginInfo);
                    saveAccount(context, accountInfo, 9);
                    lastLoginInfo = loginInfo;
                }
            } else if (obj instanceof AccountInfo) {
                accountInfo = (AccountInfo) obj;
            }
        }
    }

    public Bitmap getAvatar(Context context) {
        // The gender value defaults to 1 when there is no migrated last login.
        int gender = 1;
        if (lastLoginInfo != null) {
            gender = lastLoginInfo.getSex();
        }
        return loadAvatar(context, gender);
    }

    /** The avatar UserCenterActivity saved for the current account, else the default picture. */
    public Bitmap loadAvatar(Context context, int defaultId) {
        // The avatar file is the encoded account name plus .png in the icon directory. With no
        // current login, no account name or no such file, the bundled default image is decoded
        // instead.
        LoginInfo loginInfo = getCurrentLoginInfo(context);
        if (loginInfo != null && loginInfo.getAccount() != null) {
            File file = new File(CommonUtils.getDirectory(context, "icon"), StringCodec.encode(loginInfo.getAccount()) + ".png");
            if (file.exists()) {
                return BitmapFactory.decodeFile(file.getPath());
            }
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.image_usr_default);
    }

    private AccountManager(Context context) {
        loadStoredUser(context);
        aQuery = AQueryProvider.getInstance(UiUtils.getContext());
    }

    public static AccountManager getInstance(Context context) {
        // The context from the first caller is the one used to read the stored user.
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    /** 供本包内的通知任务调用 */
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * 保存账户信息并通知
     */
    public void saveAccount(Context context, AccountInfo accountInfo, int statusCode) {
        // Writes under the same data/user keys that loadStoredUser reads at startup, then replaces
        // the in-memory account.
        ObjectStorage.saveObject(context, "data", "user", accountInfo);
        setAccountInfo(accountInfo);
        // Observers receive statusCode through a task posted with UiUtils.runOnUiThread, not
        // inside this call's own logic.
        notifyStatusChanged(statusCode);
    }

    /**
     * 获取accid
     */
    public String getAccid() {
        return accountInfo == null ? null : accountInfo.getAccid();
    }

    /**
     * 保存登录信息
     */
    public void saveLogin(Context context, LoginInfo loginInfo, int statusCode) {
        // Creates an empty account when none is loaded, so the login always has a holder.
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }
        accountInfo.putLoginInfo(loginInfo);
        // Only status 0 or 1 switches the current platform to the login's platform. Other codes,
        // such as -1 from BonusManager or 4 from clearRememberedPassword, store the login without
        // changing which platform is current.
        if (statusCode == 1 || statusCode == 0)
        {
            int curPlatform = loginInfo.getPlatform();
            accountInfo.setCurPlatform(curPlatform);
        }
        saveAccount(context, accountInfo, statusCode);
    }

    /**
     * 上端通知状态更改
     */
    public void notifyStatusChanged(int status) {
        UiUtils.runOnUiThread(new ObserverNotifyTask(this, status));
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public boolean isOnLine() {
        return accountInfo == null ? false : accountInfo.isOnLine();
    }

    public boolean hasAccount() {
        return accountInfo != null && accountInfo.getAccid() != null;
    }

    public LoginInfo getCurrentLoginInfo(Context context) {
        if (accountInfo == null) {
            return null;
        } else {
            int curPlatform = accountInfo.getCurPlatform();
            // Looks up the login stored under the current platform number; the result is null when
            // none was put for it.
            LoginInfo loginInfo = (LoginInfo) accountInfo.getAccountMap().get(curPlatform);

            return loginInfo;
        }
    }

    public void clearRememberedPassword(Context context, LoginInfo loginInfo) {
        this.pendingLoginInfo = loginInfo;
        // Only when the given account matches the migrated last login is its password blanked,
        // remember-password switched off and the login saved with status 4. A null lastLoginInfo
        // skips this; otherwise loginInfo and its account must be non-null. Observers are sent 5
        // in every case.
        if (lastLoginInfo != null && loginInfo.getAccount().equals(lastLoginInfo.getAccount())) {
            lastLoginInfo.setPassword("");
            lastLoginInfo.setRemPwd(false);
            saveLogin(context, lastLoginInfo, 4);
        }
        UiUtils.runOnUiThread(new LogoutNotifyTask(this));
    }
}
