package com.soltetro.stub;

import java.io.File;

/**
 * Stand-in routes of the headlines tab: the four lists (homepage qxtt.json, daily forecast
 * mryb.json on weather.example; weather stories qxwy.json and photo sets sjsp.json on the host
 * the two fragments name) and the pictures they point at, all from data/headlines by file name.
 * A name that is not there gets 404, which the app's callbacks take as a failed load.
 */
final class HeadlinesRoutes {

	private HeadlinesRoutes() {
	}

	static void register() {
		StubServer.register("weather.example", "/share/qxtt/", request -> file(request.path));
		StubServer.register("mini.eastday.com", "/songheng/sharefolder/dftq/qxtt/", request -> file(request.path));
	}

	private static StubServer.Reply file(String path) throws Exception {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (!name.matches("[A-Za-z0-9_-]+\\.(json|png|mp4)") || !new File(StubServer.dataDir(), "headlines/" + name).isFile()) {
			return StubServer.Reply.notFound();
		}
		if (name.endsWith(".json")) {
			return StubServer.Reply.json(StubServer.readData("headlines/" + name));
		}
		return StubServer.Reply.bytes(name.endsWith(".png") ? "image/png" : "video/mp4",
				StubServer.readDataBytes("headlines/" + name));
	}
}
