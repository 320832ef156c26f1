/*
 * Builds each page from the city's JSON file: a name not made of digits plus ".html", or a file
 * that is missing or lacks weatherNews, gets 404; otherwise the news title, today's fields and up
 * to three future days fill the HTML.
 */
package com.soltetro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

/**
 * The weather news page a city page links to (weatherNews.news_url,
 * http://weather.example/news/<city code>.html): the article is written from the city's own
 * weather data (data/weather/<code>.json), with the related-news, hot-news, comment and "more"
 * sections the app's news screen hides.
 */
final class DetailRoutes {

	static void register() {
		StubServer.register("weather.example", "/news/", request -> {
			String name = request.path.substring("/news/".length());
			String code = name.endsWith(".html") ? name.substring(0, name.length() - 5) : "";
			if (!code.matches("\\d+") || !new File(StubServer.dataDir(), "weather/" + code + ".json").isFile()
					|| !StubServer.readData("weather/" + code + ".json").contains("\"weatherNews\"")) {
				return StubServer.Reply.notFound();
			}
			JsonObject data = JsonParser.parseString(StubServer.readData("weather/" + code + ".json")).getAsJsonObject();
			JsonObject today = data.getAsJsonObject("today");
			String title = data.getAsJsonObject("weatherNews").get("news_title").getAsString();
			StringBuilder days = new StringBuilder();
			JsonArray future = data.getAsJsonArray("future");
			for (int i = 0; future != null && i < future.size() && i < 3; i++) {
				JsonObject day = future.get(i).getAsJsonObject();
				days.append("<li>").append(day.get("weather_day").getAsString()).append("转")
						.append(day.get("weather_night").getAsString()).append("，")
						.append(day.get("temp_night").getAsString()).append("~").append(day.get("temp_day").getAsString())
						.append("℃</li>");
			}
			String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
					+ "<h1>" + title + "</h1><p>" + today.get("city").getAsString() + "今天" + today.get("advice").getAsString()
					+ "，" + today.get("wind_direction").getAsString() + today.get("wind_strength").getAsString() + "，空气"
					+ today.get("aqi_info").getAsString() + "。</p><ul>" + days + "</ul>"
					+ "<div id=\"J_interest_news\">相关新闻</div><div id=\"J_hot_news\">热点新闻</div>"
					+ "<div id=\"SOHUCS\">评论</div><a id=\"J_more_news_btn\">更多新闻</a></body></html>";
			return StubServer.Reply.html(html);
		});
	}
}
