/*
 * Fetches a city's weather by loading a request URL into a WebPageLayout and reading back the page
 * title. The background task only builds the URL and starts the load. The result arrives later
 * through the TitleListener set in the constructor, which calls handleResponse and sends 17 or 16
 * to the handler. handleResponse stores the parsed entries in WeatherCardView's static list and
 * then either refreshes the given view or sends a broadcast. The static helpers map condition text
 * to a day or night background drawable.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.oa.eastfirst.view.WeatherCardView;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.Calendar;

public class WeatherTask extends AsyncTask<Void, Void, Integer> {

	// the handler gets the success message (17) on success
	// and the fail message (16) on failure

	Handler handler;
	private Context context;
	/**
	 * handler and city are package-private and are read directly by TitleListener.
	 */
	String city;
	/**
	 * Sent as the try parameter of the request URL.
	 */
	private int tryCount;
	private AQuery query;
	private WeatherCardView weatherView; 

	/**
	 * Loads the request page, and its title listener drives the rest of the flow.
	 */
	private WebPageLayout dialog;

	/**
	 * @param context
	 * @param handler
	 *            the handler to send the notification of type int to the
	 *            calling thread
	 * @param city
	 *            city to get the weather for
	 * @param Count
	 *            try number sent with the request
	 */
	public WeatherTask(Context context, Handler handler, String city, int Count, WeatherCardView weatherView) {
		this.context = context;
		this.handler = handler;
		this.city = city;
		this.tryCount = Count;
		this.query = new AQuery(context);
		this.weatherView = weatherView;
		dialog = new WebPageLayout(context,
				context.getString(R.string.GettingWeather));

		// The new TaskHost only serves as the enclosing instance that TitleListener's super call
		// needs.
		dialog.setOnGetTitleListener(new TitleListener(this, new TaskHost()));
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return fetchWeather(params);
	}

	/**
	 * Builds the request URL from the try count and the URL-encoded city, prepares the dialog,
	 * starts the load and returns 0 regardless of outcome. The real outcome reaches the handler
	 * later through the title listener, and any exception here sends 16 instead.
	 */
	protected Integer fetchWeather(Void... params) {

		String url="";
		try{
			url = "http://www.moban.com/Tools/GetWeather.aspx?try=" + tryCount
					+ "&mobile=YOUR_CLIENT_ID&city="
					+ UrlEncoder.encodeUrl(city) + "&info=88";

			dialog.setFocusable(true);
			dialog.setFocusableInTouchMode(true);
			// The GettingWeather string is used as a format string with the city as its argument
			// here, whereas the constructor passes it unformatted.
			dialog.onPageLoad(String.format(
					context.getString(R.string.GettingWeather), city));

			dialog.loadUrl(url);
		}catch(Exception e){
			handler.sendEmptyMessage(16);
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	/**
	 * Only the default AsyncTask handling runs, so the 0 returned by fetchWeather has no further
	 * effect.
	 */
	protected void showResult(Integer result) {
		super.onPostExecute(result);
	}

	/**
	 * Accepts text that starts with "<title>cmd:", or that starts with "cmd:" and contains a '|',
	 * and returns 16 for anything else. Example: "cmd:a,b,c,d,e,f|Paris" becomes
	 * "a,b,c,d,e,f|Paris", which splits into two parts. parseWeather builds one entry with city
	 * Paris, and the method returns 17.
	 */
	public int handleResponse(String html) {
		int result=16;
		String prefix = "cmd:";
		String title = "<title>" + prefix;
		if (html.startsWith(title)
				|| (html.startsWith(prefix) && html.indexOf("|") != -1)) {
			String command = html.startsWith(title) ? html.substring(title.length())
					: html.substring(prefix.length());
			// The '|' is escaped because split takes a regular expression.
			String[] coms = command.split("\\|");
			final ArrayList<WeatherInfo> weatherInfos = parseWeather(coms);
			if (weatherInfos != null) {
				// The list is static, so each successful parse replaces the data shared by all
				// WeatherCardView instances.
				WeatherCardView.weatherInfos=weatherInfos;

				// When no view was given, a com.dftt.WEATHER broadcast is sent instead.
				if(weatherView!=null)
					weatherView.updateView();
				else
					context.sendBroadcast(new Intent("com.dftt.WEATHER"));
				result=17;
			}
		}
		return result;
	}

	/**
	 * The last segment is used as the city name for every entry. Each segment that splits into
	 * exactly six comma fields becomes one entry, read in the order date, temperature, weather,
	 * wind direction, wind force, icon. Segments with any other field count, including the city
	 * itself, are skipped. Returns null for null or empty input or when no segment qualifies, so
	 * it never returns an empty list.
	 */
	public static ArrayList<WeatherInfo> parseWeather(String[] coms) {
		ArrayList<WeatherInfo> weatherInfos = new ArrayList<WeatherInfo>();
		if (coms == null || coms.length <= 0)
			return null;
		String cityName = "";
		if (coms[coms.length - 1] == null) {
			cityName = "";
		} else {
			cityName = coms[coms.length - 1];
		}
		for (int i = 0; i < coms.length; i++) {
			WeatherInfo weatherInfo = null;
			String[] strs = coms[i].split(",");
			if (strs == null || strs.length != 6)
				continue;
			String icon = WebPageLayout.toStringSafe(strs[5]);
			weatherInfo = new WeatherInfo();

			weatherInfo.city = new String(cityName);

			weatherInfo.date = strs[0];

			weatherInfo.weather = strs[2];

			weatherInfo.temperature = strs[1];

			weatherInfo.windDirection = strs[3];

			weatherInfo.windForce = strs[4];

			weatherInfo.icon = icon;
			{
				// Entries always get the day background, chosen from the weather field.
				weatherInfo.background = getDayBackground(strs[2]);
			}				
			weatherInfos.add(weatherInfo);
		}

		if (weatherInfos.size() < 1)
			weatherInfos = null;
		
		return weatherInfos;
	}
	
	// true if str contains searchStr, ignoring case
	public static boolean containsIgnoreCase(String searchStr, String str){     
        return str.toLowerCase().indexOf(searchStr.toLowerCase())!=-1;  
    }  
	
	/**
	 * Tests the branches from top to bottom and the first match wins. For example, "Cloudy"
	 * matches "cloud" and gets bg_overcasts, and "Rain showers" matches "rain" before the shower
	 * test and gets bg_small_rain. Empty or null text gives bg_add, text that matches no branch
	 * gives bg_sunny, and the cloudy-to-sunny default survives only where a branch leaves it.
	 */
	public static int getDayBackground(String weather) {		
		int currentImageID = R.drawable.bg_cloudy_to_sunny;
		Calendar now = Calendar.getInstance();
		int time = now.get(Calendar.HOUR_OF_DAY);

        if(TextUtils.isEmpty(weather)){
        	currentImageID = R.drawable.bg_add;
        }else if(weather.equals("晴") || containsIgnoreCase("sun", weather) ||containsIgnoreCase("clear", weather)||containsIgnoreCase("fine", weather)){
        	currentImageID = R.drawable.bg_sunny;
        }else if(weather.equals("阴") || containsIgnoreCase("cloud", weather)){
        	 currentImageID = R.drawable.bg_overcasts;
        }else if(weather.equals("雾") || containsIgnoreCase("fog", weather)){
        	 currentImageID = R.drawable.bg_dense_fog;
        }else if(weather.equals("多云") ||weather.equals("多云转晴") || weather.equals("晴转多云")){
        	 // keeps the default cloudy-to-sunny background
        }else if(weather.equals("多云转阴") || weather.equals("小雨转阴") ||weather.equals("小雨转多云") ||weather.equals("阴转多云")){
        	 currentImageID = R.drawable.bg_overcasts;
        }else if(weather.equals("小雨") || weather.equals("中雨转小雨") || containsIgnoreCase("rain", weather) ){
        	 currentImageID = R.drawable.bg_small_rain;
        }else if(weather.equals("小到中雨") || weather.equals("小雨转中雨") || weather.equals("阵雨转中雨")  || containsIgnoreCase("shower", weather) ){
        	 currentImageID = R.drawable.bg_moderate_rain;
        }else if(weather.equals("中雨")){
        	 currentImageID = R.drawable.bg_zhongyu;
        }else if(weather.equals("阵雨")){
             currentImageID = R.drawable.bg_zhenyu;   
        }else if(weather.equals("大雨") || weather.equals("暴雨")){
       	     currentImageID = R.drawable.bg_baoyu;
       	}else if((weather.equals("阴转小雨")) || (weather.equals("多云转小雨"))){
          	 currentImageID = R.drawable.bg_small_rain;
        }else if(weather.equals("小雪") || containsIgnoreCase("snow", weather)){
         	 currentImageID = R.drawable.bg_small_snow;
         }else if(weather.equals("小到中雪") || weather.equals("中雪") || weather.equals("大雪") || weather.equals("暴雪")){
          	 currentImageID = R.drawable.bg_xiaodaozhongxue;
        }else if(weather.equals("雨夹雪")){
        	 currentImageID = R.drawable.bg_yujiaxue;
        }else if(weather.equals("中到大雨")){
        	currentImageID = R.drawable.bg_zhongdaodayu;
        }else if(weather.equals("冻雨")){
        	currentImageID = R.drawable.bg_dongyu;
        }else if(weather.equals("阵雪")){
        	currentImageID = R.drawable.bg_zhenxue;
        }else if(weather.contains("霾")){
            currentImageID = R.drawable.bg_haze;
        }else if(weather.indexOf("沙") != -1){
        	currentImageID = R.drawable.bg_sand_storm;
        }else if(weather.indexOf("雷") != -1){
        	currentImageID = R.drawable.bg_leizhenyu;
        }else if(weather.indexOf("雨") != -1){
        	currentImageID = R.drawable.bg_zhongyu;
        }else if(weather.indexOf("雪") != -1){
        	currentImageID = R.drawable.bg_xiaodaozhongxue;
        }else if(weather.indexOf("云") != -1){
            // cloudy: keeps the default background
        }else{
        	currentImageID = R.drawable.bg_sunny;
        }		

		return currentImageID;
	}
	
	/**
	 * Night counterpart with the same branch order but night drawables. It has no empty check, so
	 * empty text fails every test and ends with bg_night_qin.
	 */
	public static int getNightBackground(String weatherType) {

		int currentImageID = R.drawable.bg_night_cloudy;

		Calendar.getInstance();
		
		String weather = weatherType;
		
		if(weather.equals("晴") || containsIgnoreCase("sun", weather) ||containsIgnoreCase("clear", weather)||containsIgnoreCase("fine", weather)){
        	 currentImageID = R.drawable.bg_night_qin;
        }else if(weather.equals("阴") || containsIgnoreCase("cloud", weather)){
        	   currentImageID = R.drawable.bg_overcasts_night;  //晚上
        }else if(weather.equals("雾") || containsIgnoreCase("fog", weather)){
        	currentImageID = R.drawable.bg_dense_fog;
        }else if(weather.equals("多云转晴")){
        	 currentImageID = R.drawable.bg_night_qin;
        }else if(weather.equals("多云") ||weather.equals("多云转晴") || weather.equals("晴转多云")){
        	 // keeps the default night cloudy background
        }else if(weather.equals("多云转阴") || weather.equals("小雨转阴") ||weather.equals("小雨转多云") ||weather.equals("阴转多云")){
        	 // keeps the default night cloudy background
        }else if(weather.equals("小雨") || weather.equals("中雨转小雨") || containsIgnoreCase("rain", weather) ){
         	 currentImageID = R.drawable.bg_small_rain_night;
         }else if(weather.equals("小到中雨") || weather.equals("小雨转中雨") || weather.equals("阵雨转中雨")  || containsIgnoreCase("shower", weather)){
          	 currentImageID = R.drawable.bg_moderate_rain_night;
        }else if(weather.equals("中雨")){
        	 currentImageID = R.drawable.bg_zhongyu_night;
        }else if(weather.equals("阵雨")){
         	 currentImageID = R.drawable.bg_night_zhenyu;      
        }else if(weather.equals("大雨") || weather.equals("暴雨")){
       	     currentImageID = R.drawable.bg_baoyu_night;
       	 }else if((weather.equals("阴转小雨")) || (weather.equals("多云转小雨"))){
          	 currentImageID = R.drawable.bg_small_rain_night;
        }else if(weather.equals("小雪") || containsIgnoreCase("snow", weather)){
         	 currentImageID = R.drawable.bg_small_snow_night;
         }else if(weather.equals("小到中雪") || weather.equals("中雪") || weather.equals("大雪") || weather.equals("暴雪")){
          	 currentImageID = R.drawable.bg_xiaodaozhongxue_night;
        }else if(weather.equals("雨夹雪")){
        	 currentImageID = R.drawable.bg_yujiaxue_night;
        }else if(weather.equals("中到大雨")){
        	currentImageID = R.drawable.bg_zhongdaodayu_night;
        }else if(weather.equals("冻雨")){
        	currentImageID = R.drawable.bg_dongyu_night;
        }else if(weather.equals("阵雪")){
        	currentImageID = R.drawable.bg_night_zhenxue;
        }else if(weather.contains("霾")){
            currentImageID = R.drawable.bg_haze;
        }else if(weather.indexOf("沙") != -1){
        	currentImageID = R.drawable.bg_sand_storm;
        }else if(weather.indexOf("雷") != -1){
        	currentImageID = R.drawable.bg_leizhenyu_night;
        }else if(weather.indexOf("雨") != -1){
        	currentImageID = R.drawable.bg_zhongyu_night;
        }else if(weather.indexOf("雪") != -1){
        	currentImageID = R.drawable.bg_xiaodaozhongxue_night;
        }else if(weather.indexOf("云") != -1){
            // cloudy: keeps the default background
        }else{
        	currentImageID = R.drawable.bg_night_qin;
        }
		

		return currentImageID;
	}
}
