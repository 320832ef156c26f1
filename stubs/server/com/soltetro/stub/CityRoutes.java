package com.soltetro.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in routes of the city area: the push-tag registration CityLocator sends after locating
 * (getCitys/tag; cities are the rows of the app's district table, src/main/sql/district.sql), and
 * the days of weather util/WeatherTask asks for by city name (GetWeather.aspx, from
 * data/city/getweather.txt), as a "<title>cmd:day|day...</title>" page.
 */
final class CityRoutes {
	/** Tags registered so far, by city code. */
	static final Map<String, String> tags = new ConcurrentHashMap<>();

	private CityRoutes() {
	}

	static void register() {
		StubServer.register("api.weather.example", "/getCitys/tag", request -> {
			String code = request.param("areaid", "");
			String name = request.param("name", "");
			String known = cities().get(code);
			if (known == null || !known.equals(name)) {
				return StubServer.Reply.json("{\"stat\":1,\"msg\":\"unknown city\"}");
			}
			tags.put(code, "tag_" + code);
			return StubServer.Reply.json("{\"stat\":0,\"msg\":\"ok\",\"name\":\"" + name + "\",\"tag\":\"tag_" + code + "\"}");
		});
		StubServer.register("www.moban.com", "/Tools/GetWeather.aspx", request -> {
			// A county picked abroad comes as "name:url"; the name is looked up.
			String city = request.param("city", "").split(":")[0];
			for (String line : StubServer.readData("city/getweather.txt").split("\n")) {
				if (line.startsWith(city + "|") && !city.isEmpty()) {
					return StubServer.Reply.html("<title>cmd:" + line.substring(city.length() + 1) + "</title>");
				}
			}
			return StubServer.Reply.html("<title>cmd:no such city</title>");
		});
	}

	/** City code -> place name, from the district table's rows. */
	static Map<String, String> cities() throws IOException {
		File sql = new File(StubServer.dataDir(), "../../../src/main/sql/district.sql");
		String text = new String(Files.readAllBytes(sql.toPath()), StandardCharsets.UTF_8);
		Map<String, String> byCode = new LinkedHashMap<>();
		Matcher m = Pattern.compile("\\(\\d, '([^']*)', '([^']*)', '([^']*)', '(\\d+)'\\)").matcher(text);
		while (m.find()) byCode.put(m.group(4), m.group(1));
		return byCode;
	}
}
