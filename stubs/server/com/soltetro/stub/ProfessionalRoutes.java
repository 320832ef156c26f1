package com.soltetro.stub;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The professional tab's feeds: radar and satellite frame lists built from the frame images in
 * data/professional/radar|satellite (and the frames themselves), the decision report list
 * (reports.json) with its PDFs, the observation rankings (qxsk.json) and the hourly forecast of
 * the ten districts (hourly_forecast.txt).
 */
final class ProfessionalRoutes {

	private static final String ZYQX = "/content/sharefolder/dftq/zyqx/";

	private ProfessionalRoutes() {
	}

	static void register() {
		StubServer.register("weather.example", ZYQX + "radar.json", r -> frameList("radar"));
		StubServer.register("weather.example", ZYQX + "satellite.json", r -> frameList("satellite"));
		StubServer.register("weather.example", "/data/radar.json", r -> frameList("radar"));
		StubServer.register("weather.example", ZYQX + "radar/", r -> file("radar", r.path, "image/png"));
		StubServer.register("weather.example", ZYQX + "satellite/", r -> file("satellite", r.path, "image/png"));
		StubServer.register("weather.example", ZYQX + "qxsk.json", r -> StubServer.Reply.json(StubServer.readData("professional/qxsk.json")));
		StubServer.register("weather.example", "/data/hourly_forecast.json", r -> hourlyForecast());
		StubServer.register("data.example", "/sharefolder/zyqx/bg.json", r -> reports());
		StubServer.register("data.example", "/sharefolder/zyqx/pdf/", r -> file("pdf", r.path, "application/pdf"));
	}

	/** [{img, time}] for each frame image, oldest first; the time comes from the file name (yyyyMMddHHmm). */
	private static StubServer.Reply frameList(String kind) throws Exception {
		String[] names = new File(StubServer.dataDir(), "professional/" + kind).list();
		Arrays.sort(names);
		JSONArray list = new JSONArray();
		for (String name : names) {
			String t = name.substring(0, 12);
			list.put(new JSONObject().put("img", "http://weather.example" + ZYQX + kind + "/" + name)
					.put("time", t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " " + t.substring(8, 10) + ":" + t.substring(10)));
		}
		return StubServer.Reply.json(list.toString());
	}

	/** A file of data/professional/<dir> named by the last path segment, or 404. */
	private static StubServer.Reply file(String dir, String path, String type) throws Exception {
		String name = path.substring(path.lastIndexOf('/') + 1);
		File f = new File(StubServer.dataDir(), "professional/" + dir + "/" + name);
		if (name.isEmpty() || name.startsWith(".") || !f.isFile()) return StubServer.Reply.notFound();
		return StubServer.Reply.bytes(type, Files.readAllBytes(f.toPath()));
	}

	/** [{title, file_url, time}] from reports.json. */
	private static StubServer.Reply reports() throws Exception {
		JSONArray in = new JSONArray(StubServer.readData("professional/reports.json"));
		JSONArray out = new JSONArray();
		for (int i = 0; i < in.length(); i++) {
			JSONObject r = in.getJSONObject(i);
			out.put(new JSONObject().put("title", r.getString("title")).put("time", r.getString("time"))
					.put("file_url", "http://data.example/sharefolder/zyqx/pdf/" + r.getString("file")));
		}
		return StubServer.Reply.json(out.toString());
	}

	/**
	 * {index: [district names], data: {key: [{time, temp, rain, windlevel}]}}, each district's
	 * hours newest first, from the hourly table (hours counted from 2016/05/12 08:00).
	 */
	private static StubServer.Reply hourlyForecast() throws Exception {
		JSONArray index = new JSONArray();
		JSONObject data = new JSONObject();
		for (String line : StubServer.readData("professional/hourly_forecast.txt").split("\n")) {
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\\|");
			String[] temps = f[2].split(" "), rains = f[3].split(" "), winds = f[4].split(" ");
			JSONArray hours = new JSONArray();
			for (int h = temps.length - 1; h >= 0; h--) {
				int hour = 8 + h;
				String time = String.format("2016/05/%02d %02d:00:00", 12 + hour / 24, hour % 24);
				hours.put(new JSONObject().put("time", time).put("temp", temps[h]).put("rain", rains[h]).put("windlevel", winds[h]));
			}
			index.put(f[1]);
			data.put(f[0], hours);
		}
		return StubServer.Reply.json(new JSONObject().put("index", index).put("data", data).toString());
	}
}
