package com.soltetro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The rain map of rain.example: moving rain cells (data/rain/cells.json) give the rain at any place
 * and time; json_data.json lists the radar frames of the last six hours (ten minutes apart) and
 * the overlay's corners, each frame PNG is drawn from the cells at its time, and
 * sh_citys_rain.json gives the areas' coordinates (data/rain/areas.json) and their rain from the
 * current hour on, every half hour.
 */
final class RainRoutes {
	static final String HOST = "rain.example";
	static final String BASE = "/sharefolder/rain/";
	static final int FRAMES = 36;
	static final long STEP = 10 * 60 * 1000L;

	static void register() {
		StubServer.register(HOST, BASE + "json_data.json", request -> StubServer.Reply.json(frameList().toString()));
		StubServer.register(HOST, BASE + "sh_citys_rain.json", request -> StubServer.Reply.json(areaRain().toString()));
		StubServer.register(HOST, BASE + "frames/", request -> {
			String name = request.path.substring((BASE + "frames/").length());
			Date time = name.matches("\\d{12}\\.png") ? new SimpleDateFormat("yyyyMMddHHmm").parse(name) : null;
			if (time == null || time.getTime() > System.currentTimeMillis()) {
				return StubServer.Reply.notFound();
			}
			return StubServer.Reply.bytes("image/png", frame(time.getTime()));
		});
	}

	static JsonObject model() throws Exception {
		return JsonParser.parseString(StubServer.readData("rain/cells.json")).getAsJsonObject();
	}

	/** Rain in mm/h at a place and time: the cells drift east and north and wrap within the bounds. */
	static double rainAt(JsonObject model, double lng, double lat, long time) {
		JsonObject b = model.getAsJsonObject("bounds");
		double west = b.get("west").getAsDouble(), south = b.get("south").getAsDouble();
		double width = b.get("east").getAsDouble() - west, height = b.get("north").getAsDouble() - south;
		double hours = time / 3600000.0;
		double rain = 0;
		for (JsonElement e : model.getAsJsonArray("cells")) {
			JsonObject c = e.getAsJsonObject();
			double cx = west + Math.floorMod((long) ((c.get("lng").getAsDouble() - west + c.get("vlng").getAsDouble() * hours) * 1e6),
					(long) (width * 1e6)) / 1e6;
			double cy = south + Math.floorMod((long) ((c.get("lat").getAsDouble() - south + c.get("vlat").getAsDouble() * hours) * 1e6),
					(long) (height * 1e6)) / 1e6;
			double r = c.get("radius").getAsDouble();
			double d2 = (lng - cx) * (lng - cx) + (lat - cy) * (lat - cy);
			rain += c.get("peak").getAsDouble() * Math.exp(-d2 / (r * r));
		}
		return rain;
	}

	static JsonObject frameList() throws Exception {
		JsonObject b = model().getAsJsonObject("bounds");
		long last = System.currentTimeMillis() / STEP * STEP;
		JsonArray info = new JsonArray();
		for (int i = FRAMES - 1; i >= 0; i--) {
			Date t = new Date(last - i * STEP);
			JsonObject pic = new JsonObject();
			pic.addProperty("img", "http://" + HOST + BASE + "frames/" + new SimpleDateFormat("yyyyMMddHHmm").format(t) + ".png");
			pic.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(t));
			info.add(pic);
		}
		// corners: 1 south-west, 2 south-east, 3 north-east, 4 north-west
		String w = b.get("west").getAsString(), e = b.get("east").getAsString();
		String s = b.get("south").getAsString(), n = b.get("north").getAsString();
		JsonObject zuobiao = new JsonObject();
		String[][] corners = { { w, s }, { e, s }, { e, n }, { w, n } };
		for (int i = 0; i < 4; i++) {
			zuobiao.addProperty("jingdu" + (i + 1), corners[i][0]);
			zuobiao.addProperty("weidu" + (i + 1), corners[i][1]);
		}
		JsonObject result = new JsonObject();
		result.add("info", info);
		result.add("zuobiao", zuobiao);
		return result;
	}

	static JsonObject areaRain() throws Exception {
		JsonObject model = model();
		JsonObject areas = JsonParser.parseString(StubServer.readData("rain/areas.json")).getAsJsonObject();
		JsonObject result = new JsonObject();
		JsonObject jingweidu = new JsonObject();
		long hour = System.currentTimeMillis() / 3600000L * 3600000L;
		for (Map.Entry<String, JsonElement> area : areas.entrySet()) {
			JsonArray at = area.getValue().getAsJsonArray();
			double lng = at.get(0).getAsDouble(), lat = at.get(1).getAsDouble();
			JsonObject position = new JsonObject();
			position.addProperty("jingdu", lng);
			position.addProperty("weidu", lat);
			jingweidu.add(area.getKey(), position);
			JsonArray list = new JsonArray();
			for (int i = 0; i <= 12; i++) {
				long t = hour + i * 1800000L;
				JsonObject item = new JsonObject();
				item.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t)));
				item.addProperty("value", Math.round(rainAt(model, lng, lat, t) * 10) / 10.0);
				list.add(item);
			}
			result.add(area.getKey(), list);
		}
		result.add("jingweidu", jingweidu);
		return result;
	}

	/** One radar frame over the bounds, coloured by the rain levels; dry places stay transparent. */
	static byte[] frame(long time) throws Exception {
		JsonObject model = model();
		JsonObject b = model.getAsJsonObject("bounds");
		double west = b.get("west").getAsDouble(), north = b.get("north").getAsDouble();
		double width = b.get("east").getAsDouble() - west, height = north - b.get("south").getAsDouble();
		int w = 160, h = 144;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double rain = rainAt(model, west + width * (x + 0.5) / w, north - height * (y + 0.5) / h, time);
				int color = rain < 0.1 ? 0 : rain < 1.6 ? 0xFFA6F28F : rain < 7 ? 0xFF3DBA3D : rain < 15 ? 0xFF61B8FF
						: rain < 40 ? 0xFF0000FE : 0xFFFA00FA;
				image.setRGB(x, y, color);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
