package com.soltetro.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in routes of the news area: the column list (news-api/app/columns), each column's news
 * pages (news-api/pjson/refresh and /pjson/next, 20 a page, paged by row key), the articles
 * (mini.news.example/TYPE/ROWKEY.html), their pictures (imgmini.news.example) and the news push
 * (push.example/getpushnews: each device gets the headlines one at a time, each once), and the
 * button click reports of the news detail (stats.example/appstatistics/click). Data:
 * data/news/columns.json and one data/news/TYPE.json per column.
 */
final class NewsRoutes {
	/** Push items already delivered, by device id. */
	static final Map<String, Integer> pushed = new ConcurrentHashMap<>();
	/** Button names of the click reports received (a report is a base64 tab-separated line). */
	static final List<String> clicks = new java.util.concurrent.CopyOnWriteArrayList<>();
	private static final Gson gson = new Gson();

	private NewsRoutes() {
	}

	static void register() {
		StubServer.register("news-api.example", "/app/columns", request ->
				StubServer.Reply.json(keyOk(request) ? StubServer.readData("news/columns.json") : "[]"));
		StubServer.register("news-api.example", "/pjson/", request -> {
			if (!keyOk(request)) {
				return StubServer.Reply.json("{\"stat\":\"0\",\"msg\":\"bad key\"}");
			}
			List<JsonObject> items = items(request.param("type", ""));
			int from = 0;
			int to = Math.min(items.size(), 20);
			if (request.path.endsWith("/next")) {
				from = indexOf(items, request.param("startkey", "")) + 1;
				to = Math.min(items.size(), from + Integer.parseInt(request.param("num", "20")));
				if (from == 0) {
					to = 0;
				}
			} else if (indexOf(items, request.param("endkey", "")) >= 0) {
				to = indexOf(items, request.param("endkey", ""));
			}
			JsonArray data = new JsonArray();
			for (JsonObject item : items.subList(from, Math.max(from, to))) {
				data.add(item);
			}
			JsonObject page = new JsonObject();
			page.addProperty("stat", "1");
			page.add("data", data);
			return StubServer.Reply.json(page.toString());
		});
		StubServer.register("mini.news.example", "/", request -> {
			String[] parts = request.path.replace(".html", "").split("/");
			JsonObject item = parts.length == 3 ? find(items(parts[1]), parts[2]) : null;
			if (item == null) {
				return StubServer.Reply.notFound();
			}
			String topic = item.get("topic").getAsString();
			return StubServer.Reply.html("<html><head><meta charset=\"utf-8\"><title>" + topic + "</title></head><body><h1>"
					+ topic + "</h1><p>" + item.get("source").getAsString() + " " + item.get("date").getAsString()
					+ "</p><img src=\"" + item.getAsJsonArray("lbimg").get(0).getAsJsonObject().get("src").getAsString()
					+ "\"></body></html>");
		});
		StubServer.register("imgmini.news.example", "/", request -> StubServer.Reply.bytes("image/png", picture(request.path)));
		StubServer.register("stats.example", "/appstatistics/click", request -> {
			String[] fields;
			try {
				fields = new String(java.util.Base64.getDecoder().decode(request.param("code", "")),
						java.nio.charset.StandardCharsets.UTF_8).split("\t", -1);
			} catch (IllegalArgumentException notBase64) {
				fields = new String[0];
			}
			if (!keyOk(request) || fields.length != 11) {
				return StubServer.Reply.json("{\"stat\":0}");
			}
			clicks.add(fields[8]);
			return StubServer.Reply.json("{\"stat\":1}");
		});
		StubServer.register("push.example", "/getpushnews", request -> {
			List<JsonObject> items = items("toutiao");
			String ime = request.param("ime", "");
			int next = pushed.getOrDefault(ime, 0);
			if (!keyOk(request) || next >= items.size()) {
				return StubServer.Reply.json("{}");
			}
			pushed.put(ime, next + 1);
			JsonObject push = new JsonObject();
			push.add("topic", items.get(next).get("topic"));
			push.add("url", items.get(next).get("url"));
			return StubServer.Reply.json(push.toString());
		});
	}

	static boolean keyOk(StubServer.Request request) {
		return KeyRoutes.isValid(request.param("key"));
	}

	/** A column's news in the form the app parses; an unknown column has none. */
	static List<JsonObject> items(String type) throws IOException {
		List<JsonObject> items = new ArrayList<>();
		if (!type.matches("[a-z]+") || !new java.io.File(StubServer.dataDir(), "news/" + type + ".json").isFile()) {
			return items;
		}
		JsonObject[] rows = gson.fromJson(StubServer.readData("news/" + type + ".json"), JsonObject[].class);
		for (int i = 0; i < rows.length; i++) {
			JsonObject row = rows[i];
			String rowkey = type + "-" + (i + 1);
			int images = row.get("imgs").getAsInt();
			JsonObject item = new JsonObject();
			item.addProperty("rowkey", rowkey);
			item.add("topic", row.get("topic"));
			item.add("source", row.get("source"));
			item.add("date", row.get("date"));
			item.addProperty("type", type);
			item.addProperty("url", "http://mini.news.example/" + type + "/" + rowkey + ".html");
			item.addProperty("ispicnews", 0);
			item.addProperty("hotnews", i == 0 ? 1 : 0);
			item.addProperty("isnxw", 0);
			item.addProperty("miniimg_size", images);
			JsonArray miniimg = new JsonArray();
			for (int k = 1; k <= images; k++) {
				miniimg.add(image(type, rowkey + "_" + k, 228, 150));
			}
			item.add("miniimg", miniimg);
			JsonArray lbimg = new JsonArray();
			lbimg.add(image(type, rowkey + "_lb", 640, 320));
			item.add("lbimg", lbimg);
			items.add(item);
		}
		return items;
	}

	private static JsonObject image(String type, String name, int width, int height) {
		JsonObject image = new JsonObject();
		image.addProperty("src", "http://imgmini.news.example/" + type + "/" + name + ".png");
		image.addProperty("imgwidth", width);
		image.addProperty("imgheight", height);
		return image;
	}

	private static int indexOf(List<JsonObject> items, String rowkey) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).get("rowkey").getAsString().equals(rowkey)) return i;
		}
		return -1;
	}

	private static JsonObject find(List<JsonObject> items, String rowkey) {
		int i = indexOf(items, rowkey);
		return i < 0 ? null : items.get(i);
	}

	/** A plain picture, one colour per column, for the news pictures. */
	private static byte[] picture(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 42, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.split("/").length > 1 ? path.split("/")[1].hashCode() % 360 : 0) / 360f, 0.4f, 0.85f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 42; y++) image.setRGB(x, y, color.getRGB());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
