package com.soltetro.stub;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

/**
 * Stand-in for the demo service of the remote-API framework (com.xc, AppConfig.serviceUrl):
 * getWeather answers the city asked for (citycode, default Shanghai) from the Weather2 data,
 * with the fields the request sent, DES-encrypted with the framework's key as its protocol has it.
 */
final class DemoRoutes {

	private static final byte[] KEY = "CHANGE_ME".getBytes(StandardCharsets.UTF_8);

	private DemoRoutes() {
	}

	static void register() {
		StubServer.register("intest.demo.example", "/esrvmobile/", request -> {
			String code = request.param("citycode", "101020100");
			JSONObject weather = new JSONObject(WeatherRoutes.weather2(code));
			JSONObject reply = new JSONObject();
			reply.put("service", request.path.substring(request.path.lastIndexOf('/') + 1));
			reply.put("request", new JSONObject(request.params));
			reply.put("today", weather.has("result") ? weather.getJSONObject("result").getJSONObject("today") : JSONObject.NULL);
			return StubServer.Reply.bytes("application/octet-stream", des(reply.toString().getBytes(StandardCharsets.UTF_8)));
		});
	}

	static byte[] des(byte[] plain) throws Exception {
		Cipher c = Cipher.getInstance("DES");
		c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
		return c.doFinal(plain);
	}
}
