package com.soltetro.stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Stand-in for the key service (AppConstants.keyUrl): it hands out the current 13-character key
 * info, and tells other routes whether a request's key was derived from it (the derivation and
 * the MD5 text encoding are the protocol the app's KeyFetcher and StringCodec follow). rotate()
 * makes earlier keys stale, as the service's periodic key change does.
 */
final class KeyRoutes {

	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
	private static final SecureRandom random = new SecureRandom();
	private static volatile String keyInfo = newKeyInfo();

	private KeyRoutes() {
	}

	static void register() {
		StubServer.register("api-v1.example", "/getkey/key", request -> StubServer.Reply.json("[\"" + keyInfo + "\"]"));
	}

	/** Whether key was made from the current key info. */
	static boolean isValid(String key) {
		return key != null && key.equals(keyFor(keyInfo));
	}

	/** The service changes its key info: keys made before are stale (stat 101). */
	static void rotate() {
		keyInfo = newKeyInfo();
	}

	private static String newKeyInfo() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 13; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	static String keyFor(String info) {
		String material = info.substring(1, 9);
		char[] pick = info.substring(10).toCharArray();
		int a = Math.max(3, pick[0] % 8);
		int b = Math.max(3, pick[1] % 8);
		StringBuilder s1 = new StringBuilder(material.substring(0, a));
		StringBuilder s2 = new StringBuilder();
		for (int i = material.length() - 1; i >= material.length() - b; i--) {
			s2.append(material.charAt(i));
		}
		pad(s1, s2);
		pad(s2, s1);
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < s1.length(); i++) {
			int x = s1.charAt(i), y = s2.charAt(i), r;
			switch (pick[2] % 4) {
			case 0: r = x + y; break;
			case 1: r = Math.abs(x - y); break;
			case 2: r = x & y; break;
			default: r = x ^ y; break;
			}
			String h = Integer.toHexString(r);
			hex.append(h.length() == 1 ? "0" + h : h);
		}
		while (hex.length() < 16) {
			hex.append('0');
		}
		return md5("toutiao" + new BigInteger(hex.toString(), 16) + info);
	}

	/** Pads the shorter text by repeating its own characters. */
	private static void pad(StringBuilder shorter, StringBuilder longer) {
		String own = shorter.toString();
		for (int i = 0; shorter.length() < longer.length(); i++) {
			shorter.append(own.charAt(i % own.length()));
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
