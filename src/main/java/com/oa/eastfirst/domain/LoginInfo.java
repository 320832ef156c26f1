/*
 * Carries one account's profile, credentials and score figures for a single platform, filled by
 * one of three constructors or by the setters, and derives a login name from the user id and
 * platform.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

public class LoginInfo implements Serializable {
	private static final long serialVersionUID = -8693601957759035239L;
	private String stat;
	private String accid;
	private String msg;
	private String account;
	private String nickname;
	private String password;
	private boolean isRemPwd;
	private int sex;
	private String regDate;
	private String birthday;
	private String email;
	private String figureurl;
	/**
	 * Platform number; AccountInfo files this object under it, and 3, 4 and 5 select a name suffix
	 * in getThirdLoginName.
	 */
	private int platform;
	private int integral;
	private float yesterdaybonus;
	private float bonus;
	private String uId;
	/**
	 * Starts true; AccountInfo.removeLoginInfo sets it false instead of deleting the entry.
	 */
	private boolean isBinding = true;
	
	public LoginInfo() {
		super();
	}
	
	/**
	 * Profile-only form: account, accid and password stay null and isRemPwd stays false.
	 */
	public LoginInfo(int platform, int sex, String nick, String regDate,
			String figureurl, String birthday) {
		super();
		this.platform = platform;
		this.sex = sex;
		this.nickname = nick;
		this.regDate = regDate;
		this.figureurl = figureurl;
		this.birthday = birthday;
	}
	
	
	/**
	 * Credential form: regDate, birthday, email and figureurl stay null.
	 */
	public LoginInfo(String account, String accid,String nickname, 
			int platform, String password,
			int sex, boolean isRemPwd) {
		super();
		this.platform = platform;
		this.account = account;
		this.accid = accid;
		this.nickname = nickname;
		this.password = password;
		this.sex = sex;
		this.isRemPwd = isRemPwd;
	}

	/**
	 * Full form: head_img is stored as figureurl and succ as stat; integral, the bonus figures and
	 * uId keep their defaults.
	 */
	public LoginInfo(String msg, String account,String nickname, 
			String password, boolean isRemPwd, int sex,
			String email, String head_img, String succ,
			String accid, int platform, String regDate, String birthday) {
		super();
		this.msg = msg;
		this.account = account;
		this.nickname = nickname;
		this.password = password;
		this.isRemPwd = isRemPwd;
		this.sex = sex;
		this.email = email;
		this.figureurl = head_img;
		this.stat = succ;
		this.accid = accid;
		this.platform = platform;
		this.regDate = regDate;
		this.birthday = birthday;
	}
	public boolean isBinding() {
		return isBinding;
	}
	public void setBinding(boolean isBinding) {
		this.isBinding = isBinding;
	}
	public String getUId() {
		return uId;
	}
	/**
	 * The only setter of uId, the value getUId returns and getThirdLoginName prefixes.
	 */
	public void setId(String id) {
		this.uId = id;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public float getBonus() {
		return bonus;
	}
	public void setBonus(float bonus) {
		this.bonus = bonus;
	}
	public float getYesterdaybonus() {
		return yesterdaybonus;
	}
	public void setYesterdaybonus(float yesterdaybonus) {
		this.yesterdaybonus = yesterdaybonus;
	}
	public int getPlatform() {
		return platform;
	}
	public void setPlatform(int platform) {
		this.platform = platform;
	}
	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getStat() {
		return stat;
	}
	public void setStat(String stat) {
		this.stat = stat;
	}
	public String getAccid() {
		return accid;
	}

	public void setAccid(String accid) {
		this.accid = accid;
	}

	public String getFigureurl() {
		return figureurl;
	}

	public void setFigureurl(String figureurl) {
		this.figureurl = figureurl;
	}

	public boolean isRemPwd() {
		return isRemPwd;
	}

	public void setRemPwd(boolean isRemPwd) {
		this.isRemPwd = isRemPwd;
	}
	
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Appends a suffix chosen by platform to the user id: with uId "123", platform 4 gives
	 * "123@Wechat", and a platform outside 3 to 5 gives plain "123". A null uId is concatenated as
	 * the text "null".
	 */
	public String getThirdLoginName() {
		String subName = "";
		switch (getPlatform()) {
		case 3:
			subName = "@QQ";
			break;
		case 4:
			subName = "@Wechat";
			break;
		case 5:
			subName = "@Sina";
			break;
		default:
			break;
		}
		return getUId() + subName;
	}
}
