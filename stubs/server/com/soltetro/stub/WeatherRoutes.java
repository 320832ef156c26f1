package com.soltetro.stub;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in routes of the weather service: Weather2 (?citycode=) on the three hosts the app
 * calls. Each city's weather is its own file data/weather/<code>.json; the dates, weekdays and
 * hours are today's, filled in per request (the air quality's past 24 hours as yyyy/MM/dd-HH).
 * An unknown code gets an error reply without result.
 */
final class WeatherRoutes {

	private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	private WeatherRoutes() {
	}

	static void register() {
		for (String host : new String[] {"api.weather.example", "api.provider.example", "tqapi.dftianqi.com"}) {
			StubServer.register(host, "/Weather2", request -> StubServer.Reply.json(weather2(request.param("citycode", ""))));
		}
	}

	static String weather2(String code) throws Exception {
		File file = new File(StubServer.dataDir(), "weather/" + code.trim() + ".json");
		if (code.trim().isEmpty() || !file.isFile()) {
			return new JSONObject().put("error_code", 203).put("reason", "城市代码无效: " + code).toString();
		}
		JSONObject result = new JSONObject(StubServer.readData("weather/" + code.trim() + ".json"));
		Calendar now = Calendar.getInstance();
		JSONObject today = result.getJSONObject("today");
		today.put("date_y", new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(now.getTime()));
		today.put("week", WEEK[now.get(Calendar.DAY_OF_WEEK) - 1]);
		String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(now.getTime());
		today.put("update_time", time);
		today.put("time", time);
		stamp(result.getJSONObject("yesterday"), -1);
		JSONArray future = result.getJSONArray("future");
		for (int i = 0; i < future.length(); i++) {
			stamp(future.getJSONObject(i), i);
		}
		int hour = now.get(Calendar.HOUR_OF_DAY);
		JSONArray hourly = result.getJSONArray("today_24");
		for (int i = 0; i < hourly.length(); i++) {
			hourly.getJSONObject(i).put("time", String.format(Locale.CHINA, "%02d:00", (hour + i) % 24));
		}
		// the air quality of the past hours up to this one, each stamped with its date and hour
		JSONArray aqi = result.getJSONArray("get_aqi24hours");
		Calendar past = (Calendar) now.clone();
		past.add(Calendar.HOUR_OF_DAY, 1 - aqi.length());
		for (int i = 0; i < aqi.length(); i++, past.add(Calendar.HOUR_OF_DAY, 1)) {
			aqi.getJSONObject(i).put("time", new SimpleDateFormat("yyyy/MM/dd-HH", Locale.CHINA).format(past.getTime()));
		}
		return new JSONObject().put("error_code", 0).put("reason", "successed").put("result", result).toString();
	}

	private static void stamp(JSONObject day, int offset) throws org.json.JSONException {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		day.put("date", new SimpleDateFormat("MM月dd日", Locale.CHINA).format(c.getTime()));
		day.put("week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
	}
}
