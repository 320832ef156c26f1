/*
 * Checks that WeatherNewsActivity loads the URL passed under "weather.news.url" in a WebView with
 * JavaScript on. After the page finishes, it must load a javascript: URL naming the J_hot_news and
 * SOHUCS sections.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.soltetro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherNewsActivityTest {

	@Test
	public void loadsThePageNewsAndHidesItsExtraSections() {
		String url = "http://news-api.example/weather/news/101020100.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherNewsActivity.class)
				.putExtra("weather.news.url", url);
		WeatherNewsActivity a = Robolectric.buildActivity(WeatherNewsActivity.class, intent).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webView_weather_news);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		// No engine runs, so the finish callback is called by hand; the last loaded URL then holds
		// the script instead of the page.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		String script = shadowOf(web).getLastLoadedUrl();
		assertTrue(script.startsWith("javascript:") && script.contains("J_hot_news") && script.contains("SOHUCS"));
	}
}
