/*
 * Holds one user's sign-in state across platforms: a map from platform number to that platform's
 * LoginInfo, plus online, current-platform, auto-login and accid fields. putLoginInfo and
 * removeLoginInfo change map entries; the rest are plain accessors.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 存放着注册的平台id和登录的账号信息
 * 
 */
public class AccountInfo implements Serializable {

	private Map<Integer,LoginInfo> accountMap;//key为platform
	private boolean isOnLine;
	private int curPlatform;
	private boolean needAutoLogin;
	private String accid;
	
	
	public AccountInfo() {
		this.needAutoLogin = false;
		accountMap = new HashMap<Integer, LoginInfo>();
		isOnLine = false;
	}

	public boolean isNeedAutoLogin() {
		return needAutoLogin;
	}
	public void setNeedAutoLogin(boolean needAutoLogin) {
		this.needAutoLogin = needAutoLogin;
	}
	public String getAccid() {
		return accid;
	}
	public void setAccid(String accid) {
		this.accid = accid;
	}
	public int getCurPlatform() {
		return curPlatform;
	}
	public void setCurPlatform(int curPlatform) {
		this.curPlatform = curPlatform;
	}
	/**
	 * Keys the entry by the LoginInfo's own platform, so a second login for the same platform
	 * replaces the first.
	 */
	public void putLoginInfo(LoginInfo loginInfo) {
		int platform = loginInfo.getPlatform();
		if(accountMap.containsKey(platform)) {
			accountMap.remove(platform);
		}
		accountMap.put(platform, loginInfo);
	}

	/**
	 * Keeps the entry in the map and only clears its binding flag, so getAccountMap still returns
	 * unbound logins; an unknown platform is ignored.
	 */
	public void removeLoginInfo(int platform) {
		if(accountMap.containsKey(platform)) {
			LoginInfo loginInfo = accountMap.get(platform);
			loginInfo.setBinding(false);
		}
	}
	/**
	 * The given map is stored by reference, so later puts change the caller's map; needAutoLogin
	 * stays false and accid stays null.
	 */
	public AccountInfo(Map<Integer, LoginInfo> accountMap, boolean isOnLine, int curPlatform) {
		super();
		this.accountMap = accountMap;
		this.isOnLine = isOnLine;
		this.curPlatform = curPlatform;
	}
	public Map<Integer, LoginInfo> getAccountMap() {
		return accountMap;
	}
	public void setAccountMap(Map<Integer, LoginInfo> accountMap) {
		this.accountMap = accountMap;
	}
	public boolean isOnLine() {
		return isOnLine;
	}
	public void setOnLine(boolean isOnLine) {
		this.isOnLine = isOnLine;
	}
}
