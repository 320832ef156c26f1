/*
 * Answers the app's account requests from memory. register() first fills users from the seed file
 * (only while the map is empty), then starts the TLS listener, then maps each host and path to a
 * handler that replies with stat/msg JSON, or with status/error_code JSON on the code routes. All
 * handlers except the three code routes check the key through KeyRoutes first. The users and codes
 * maps are shared static state. Each phone holds one code: a new request replaces it only after a
 * 90-second wait, it is accepted for ten minutes, and it is dropped on a successful register or
 * reset. A new accid is 100000 plus the user count after adding, so with two seeded users it is
 * "100003".
 */
package com.soltetro.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account servers: users (seeded from data/account/users.json, then the
 * registrations received) kept in memory, SMS codes (the code "sent" is kept per phone and can be
 * read at sms.example/inbox?mobile=), check user, login, register, reset, profile modify,
 * password update and the bonus read. Passwords are stored and compared in the form the app
 * posts them (StringCodec.encode, the app's one password encoding).
 */
final class AccountRoutes {

	static final class User {
		String accid, phone, password, nickname, email = "", figureurl = "", binddate;
		int sex;
		/** In hundredths, as the app shows them (bonus / 100). */
		int bonus, yesterdaybonus;
	}

	/** Registered users by phone. */
	static final Map<String, User> users = new ConcurrentHashMap<>();
	/** Last code sent, by phone: {type, code, time sent}. */
	static final Map<String, String[]> codes = new ConcurrentHashMap<>();
	static final long CODE_WAIT_MS = 90 * 1000L, CODE_VALID_MS = 10 * 60 * 1000L;
	private static final Random random = new Random();

	private AccountRoutes() {
	}

	static void register() {
		load();
		serveHttps();
		StubServer.register("user.appservice.example", "/ucenter/user/checkuser", r -> {
			if (!keyOk(r)) return stat(101, "key error");
			return stat(users.containsKey(r.param("accountname", "")) ? 1 : 0, "ok");
		});
		StubServer.register("www.appservice.example", "/make/code", r -> {
			String mobile = r.param("mobile", ""), type = r.param("type", "");
			if (!mobile.matches("1\\d{10}") || !(type.equals("reg") || type.equals("reset"))) return codeFail(1);
			String[] last = codes.get(mobile);
			if (last != null && System.currentTimeMillis() - Long.parseLong(last[2]) < CODE_WAIT_MS) return codeFail(3);
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, new String[] {type, code, String.valueOf(System.currentTimeMillis())});
			return StubServer.Reply.json("{\"status\":true}");
		});
		StubServer.register("sms.example", "/inbox", r -> {
			String[] sent = codes.get(r.param("mobile", ""));
			return StubServer.Reply.text(sent == null ? "" : "验证码 " + sent[1]);
		});
		StubServer.register("api.weatherapp.example", "/check/code", r ->
				codeOk(r.param("mobile", ""), r.param("type", ""), r.param("code", ""))
						? StubServer.Reply.json("{\"status\":true}") : codeFail(4));
		StubServer.register("account.example", "/ucenter/otheruser/login", r -> {
			if (!keyOk(r)) return stat(101, "key error");
			User u = users.get(r.param("loginname", ""));
			if (u == null) return stat(1, "该手机号未注册");
			if (!u.password.equals(r.param("password"))) return stat(3, "密码错误");
			JsonObject o = new JsonObject();
			o.addProperty("stat", 0);
			o.addProperty("msg", "登录成功");
			JsonArray data = new JsonArray();
			JsonObject d = new JsonObject();
			d.addProperty("accid", u.accid);
			d.addProperty("usertype", 1);
			d.addProperty("loginname", u.phone);
			d.addProperty("binddate", u.binddate);
			d.addProperty("nickname", u.nickname);
			d.addProperty("sex", u.sex);
			d.addProperty("email", u.email);
			d.addProperty("figureurl", u.figureurl);
			d.addProperty("bonus", u.bonus);
			data.add(d);
			o.add("data", data);
			return StubServer.Reply.json(o.toString());
		});
		StubServer.register("user.appservice.example", "/ucenter/user/register", r -> {
			if (!keyOk(r)) return stat(101, "key error");
			String phone = r.param("accountname", "");
			if (users.containsKey(phone)) return stat(1, "手机号已注册");
			if (!codeOk(phone, "reg", r.param("code", ""))) return stat(100, "验证码已失效");
			User u = new User();
			u.phone = phone;
			u.password = r.param("password", "");
			u.nickname = r.param("nickname", phone);
			u.sex = Integer.parseInt(r.param("sex", "0"));
			u.accid = String.valueOf(100000 + users.size() + 1);
			u.binddate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
			users.put(phone, u);
			codes.remove(phone);
			return stat(0, "注册成功");
		});
		StubServer.register("user.appservice.example", "/ucenter/user/resetpwd", r -> {
			if (!keyOk(r)) return stat(101, "key error");
			User u = users.get(r.param("accountname", ""));
			if (u == null) return stat(1, "该手机号未注册");
			if (!codeOk(u.phone, "reset", r.param("code", ""))) return stat(2, "验证码错误");
			u.password = r.param("newpwd", "");
			codes.remove(u.phone);
			return stat(0, "重置成功");
		});
		StubServer.register("user.appservice.example", "/ucenter/user/modify", r -> {
			if (!keyOk(r)) return stat(101, "key error");
			User u = byAccid(r.param("accid", ""));
			if (u == null) return stat(1, "账号不存在");
			u.nickname = r.param("nickname", u.nickname);
			u.sex = Integer.parseInt(r.param("sex", String.valueOf(u.sex)));
			return stat(0, "修改成功");
		});
		StubServer.register("api.example", "/ucenter/user/update", r -> {
			if (!keyOk(r)) return stat(101, "key error");
			User u = users.get(r.param("accountname", ""));
			if (u == null) return stat(1, "账号不存在");
			if (!u.password.equals(r.param("oldpwd", ""))) return stat(2, "原密码错误");
			u.password = r.param("newpwd", "");
			return stat(0, "修改成功");
		});
		StubServer.register("user.weatherapp.example", "/ucenter/bonus/read", r -> {
			if (!keyOk(r)) return stat(101, "key error");
			User u = byAccid(r.param("accid", ""));
			if (u == null) return stat(1, "账号不存在");
			return StubServer.Reply.json("{\"stat\":0,\"bonus\":" + u.bonus + ",\"yesterdaybonus\":" + u.yesterdaybonus + "}");
		});
	}

	static User byAccid(String accid) {
		for (User u : users.values()) {
			if (u.accid.equals(accid)) return u;
		}
		return null;
	}

	private static boolean codeOk(String mobile, String type, String code) {
		String[] sent = codes.get(mobile);
		return sent != null && sent[0].equals(type) && sent[1].equals(code)
				&& System.currentTimeMillis() - Long.parseLong(sent[2]) < CODE_VALID_MS;
	}

	/** The key every account request carries: one made from the key service's current info. */
	static boolean keyOk(StubServer.Request r) {
		return KeyRoutes.isValid(r.param("key"));
	}

	private static StubServer.Reply stat(int stat, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("stat", stat);
		o.addProperty("msg", msg);
		return StubServer.Reply.json(o.toString());
	}

	private static StubServer.Reply codeFail(int errorCode) {
		return StubServer.Reply.json("{\"status\":false,\"error_code\":" + errorCode + "}");
	}

	/**
	 * The password update is posted to https://api.example: the same routes are also served over
	 * TLS on 127.0.0.1:443 with the certificate in data/account/https.p12, which this JVM trusts.
	 */
	private static void serveHttps() {
		try {
			java.io.File store = new java.io.File(StubServer.dataDir(), "account/https.p12");
			char[] password = "standin".toCharArray();
			java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12", "SUN");
			try (java.io.InputStream in = new java.io.FileInputStream(store)) {
				keys.load(in, password);
			}
			javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(keys, password);
			javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS", "SunJSSE");
			tls.init(kmf.getKeyManagers(), null, null);
			// Under Robolectric, Conscrypt is a security provider that can't describe every
			// EC curve the JDK's TLS engine lists when it first starts: start that engine once
			// with Conscrypt set aside.
			java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
			int at = java.util.Arrays.asList(java.security.Security.getProviders()).indexOf(conscrypt) + 1;
			if (conscrypt != null) java.security.Security.removeProvider("Conscrypt");
			try {
				tls.createSSLEngine();
			} finally {
				if (conscrypt != null) java.security.Security.insertProviderAt(conscrypt, at);
			}
			com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(new java.net.InetSocketAddress("127.0.0.1", 443), 50);
			https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
			https.createContext("/", StubServer::serve);
			https.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server-tls");
				t.setDaemon(true);
				return t;
			}));
			https.start();
			System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
			System.setProperty("javax.net.ssl.trustStorePassword", "standin");
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server cannot serve https on 127.0.0.1:443", e);
		}
	}

	private static void load() {
		if (!users.isEmpty()) return;
		try {
			for (User u : new Gson().fromJson(StubServer.readData("account/users.json"), User[].class)) {
				users.put(u.phone, u);
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
