/*
 * Validates the typed login fields with whole-string regexes and length limits and reports each
 * outcome as a PasswordCheckResult, which the account, nickname and code checks reuse too. Checks
 * run in a fixed order: empty (NULL), then characters (ERROR), then length (SHORT or LONG). So "ab
 * c" reports ERROR, not SHORT. The boolean helpers are true only for RIGHT.
 */
package com.oa.eastfirst.util;

import java.util.regex.Pattern;

/**
 * Checks the account, password, nickname and SMS code typed on the login, register and user
 * center screens. An account is a mainland mobile number (11 digits starting with 1).
 */
public class LoginValidator {

	public enum PasswordCheckResult {
		NULL, ERROR, SHORT, LONG, RIGHT
	}

	/**
	 * matches() needs the whole string: "13800000000" passes, "+8613800000000" and 12-digit
	 * strings fail.
	 */
	private static final Pattern PHONE = Pattern.compile("1\\d{10}");
	/** Letters, digits and the printable ASCII signs; no spaces. */
	private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7e]+");
	/** Chinese characters, letters, digits, '_' and '-'. */
	private static final Pattern NICKNAME = Pattern.compile("[\\u4e00-\\u9fa5A-Za-z0-9_\\-]+");
	/**
	 * Without UNICODE_CHARACTER_CLASS, \d in Java matches only ASCII 0 to 9.
	 */
	private static final Pattern DIGITS = Pattern.compile("\\d+");

	/**
	 * Both bounds are inclusive: 6 and 16 characters give RIGHT.
	 */
	private static final int PASSWORD_MIN = 6, PASSWORD_MAX = 16;
	private static final int NICKNAME_MAX = 16;
	private static final int CODE_LENGTH = 6;

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isValidAccount(String account) {
		return !isEmpty(account) && PHONE.matcher(account).matches();
	}

	public static boolean isValidPassword(String password) {
		return checkPassword(password) == PasswordCheckResult.RIGHT;
	}

	public static PasswordCheckResult checkAccount(String account) {
		if (isEmpty(account)) {
			return PasswordCheckResult.NULL;
		}
		return isValidAccount(account) ? PasswordCheckResult.RIGHT : PasswordCheckResult.ERROR;
	}

	public static PasswordCheckResult validatePhone(String phone) {
		return checkAccount(phone);
	}

	public static PasswordCheckResult checkPassword(String password) {
		if (isEmpty(password)) {
			return PasswordCheckResult.NULL;
		}
		if (!PASSWORD.matcher(password).matches()) {
			return PasswordCheckResult.ERROR;
		}
		if (password.length() < PASSWORD_MIN) {
			return PasswordCheckResult.SHORT;
		}
		if (password.length() > PASSWORD_MAX) {
			return PasswordCheckResult.LONG;
		}
		return PasswordCheckResult.RIGHT;
	}

	public static PasswordCheckResult checkNickname(String nickname) {
		// A nickname made only of spaces reports NULL, not ERROR.
		if (isEmpty(nickname) || nickname.trim().length() == 0) {
			return PasswordCheckResult.NULL;
		}
		if (!NICKNAME.matcher(nickname).matches()) {
			return PasswordCheckResult.ERROR;
		}
		// Length counts chars, and each character in the pattern's Chinese range is one char, so
		// 16 Chinese characters still pass.
		return nickname.length() > NICKNAME_MAX ? PasswordCheckResult.LONG : PasswordCheckResult.RIGHT;
	}

	public static PasswordCheckResult validateCode(String code) {
		if (isEmpty(code)) {
			return PasswordCheckResult.NULL;
		}
		if (!DIGITS.matcher(code).matches()) {
			return PasswordCheckResult.ERROR;
		}
		if (code.length() < CODE_LENGTH) {
			return PasswordCheckResult.SHORT;
		}
		// Exactly six digits: "12345" is SHORT and "1234567" is LONG.
		return code.length() > CODE_LENGTH ? PasswordCheckResult.LONG : PasswordCheckResult.RIGHT;
	}
}
