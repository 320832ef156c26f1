package com.soltetro.stub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in routes of the settings area: the update service (the rules document updateinfo.dat,
 * the latest version installinfo.dat and its APK, from data/settings), the feedback service
 * (stores each feedback it gets, with its picture) and the user data upload (stores each user's
 * cities and alarms).
 */
public final class SettingsRoutes {

	/** Each feedback received: its fields, and "file_image" the size of the picture if any. */
	public static final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
	/** The last upload of each user name: its fields. */
	public static final Map<String, Map<String, String>> userData = new ConcurrentHashMap<>();
	/** The update documents served; null serves the data files. */
	public static volatile String updateInfo, installInfo;

	private SettingsRoutes() {
	}

	static void register() {
		StubServer.register("update.provider.example", "/android/pro/updateinfo.dat", r ->
				StubServer.Reply.text(updateInfo != null ? updateInfo : StubServer.readData("settings/updateinfo.dat")));
		StubServer.register("update.app.example", "/android/pro/installinfo.dat", r ->
				StubServer.Reply.text(installInfo != null ? installInfo : StubServer.readData("settings/installinfo.dat")));
		StubServer.register("update.app.example", "/android/pro/soltetro.apk", r ->
				StubServer.Reply.bytes("application/vnd.android.package-archive", StubServer.readDataBytes("settings/soltetro.apk")));
		StubServer.register("weather-api.example", "/api/feedback/index", r -> {
			String content = r.param("content", "").trim();
			if (!"POST".equals(r.method) || content.isEmpty()) {
				return StubServer.Reply.json(new JSONObject().put("code", 1).put("msg", "反馈内容为空").toString());
			}
			Map<String, String> feedback = new LinkedHashMap<>(r.params);
			if (r.files.containsKey("file_image")) {
				feedback.put("file_image", String.valueOf(r.files.get("file_image").length));
			}
			feedbacks.add(feedback);
			return StubServer.Reply.json(new JSONObject().put("code", 0).put("msg", "感谢您的反馈").toString());
		});
		StubServer.register("data.weatherapp.example", "/userdata/set_paradata", r -> {
			String user = r.param("username", "").trim();
			if (user.isEmpty()) {
				return StubServer.Reply.json(new JSONObject().put("stat", 1).put("msg", "用户名为空").toString());
			}
			userData.put(user, new LinkedHashMap<>(r.params));
			return StubServer.Reply.json(new JSONObject().put("stat", 0).put("msg", "保存成功").toString());
		});
	}
}
