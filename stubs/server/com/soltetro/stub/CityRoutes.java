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
 * (getCitys/tag). Cities are the rows of the app's district table (src/main/sql/district.sql).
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
