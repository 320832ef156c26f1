/*
 * Holds fixed endpoint constants and a lazily created singleton that parses an XML resource into a
 * map from function code to per-API settings. Request code reads that map through getApiConfig.
 * loadConfig stores the resource id and calls init, which parses the XML only while the map is
 * still null and opens the "TPSetting" preferences once. Config has to be loaded before any
 * lookup, because until then getConfigItem returns null for every key.
 */
package com.xc.remote;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Environment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 保存应用需要的常量和接口配置
 * 1.版本名称，下载地址，服务地址等
 * 2.缓存路径
 */
public class AppConfig {
	/**
	 * Built once, when the class loads, from the external storage root plus a fixed subpath.
	 */
	public static String cacheDir =new StringBuilder(
			Environment.getExternalStorageDirectory().toString())
			.append(  "/demo/jgj/cache").toString();
	public static String versionName = "1.0.0.0600";
	public static String downloadUrl = "http://intest.demo.example/mobile/download?sAction=loadApk&versionId=";
	public static String clientTypeCode = "26";
	public static String channelCode = "14";
	/**
	 * 请求数据调接口，上传文件调接口
	 */
	public static String serviceUrl = "http://intest.demo.example/esrvmobile/"; 
	/**
	 * The Application given on the first getInstance call is kept, and later calls ignore their
	 * argument.
	 */
	private static AppConfig instance = null;
	public static boolean debugMode = false;
	
	private SharedPreferences preferences = null;
	private HashMap<String, Object> apiConfigs = null;
	boolean loaded=false;
	
	Application application;
	int xmlResId;
	private AppConfig(Application application){
		this.application=application;
	}
	/**
	 * Synchronized so that two threads calling at once cannot each create an instance.
	 */
	public synchronized static AppConfig getInstance(Application application) {
		if (instance == null) {
			instance = new AppConfig(application);
		}
		return instance;
	}
	
	public void loadConfig(int xmlResId_){
		xmlResId=xmlResId_;
		init(application, xmlResId);
	}
	
	/**
	 * Returns null both before parsing and for an unknown key. The unchecked cast holds because
	 * parseConfigXml stores only maps as values.
	 */
	private Map<String, Object> getConfigItem(String key) {
		if(apiConfigs==null){
			return null;
		}else{
			return (Map<String, Object>) apiConfigs.get(key);
		}
	}

	/**
	 * 对配置文件进行解析
	 * @param context
	 * @param xmlResId
	 */
	private void parseConfigXml(Context context, int xmlResId) {
		Resources resources = context.getResources();
		XmlResourceParser parser = resources.getXml(xmlResId);
		// The map is set before parsing starts, so if a parse error stops it part way, only the
		// items read so far remain, and init will not parse again.
		apiConfigs=new HashMap<String, Object>();
		String name;
		try {
			while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				switch (parser.getEventType()) {
				case XmlResourceParser.START_TAG:
					name = parser.getName();
					if (name.equals("item")) {
						Map<String, Object> config=new HashMap<String,Object>();
						config.put("method", parser.getAttributeValue(null, "method"));
						config.put("resultBO", parser.getAttributeValue(null, "resultBO"));
						// Boolean attributes default to false when absent, while string attributes
						// come back as null.
						boolean isUseCache=parser.getAttributeBooleanValue(null, "isUseCache", false);
						config.put("isUseCache",new Boolean(isUseCache));
						boolean crypto=parser.getAttributeBooleanValue(null, "crypto", false);
						config.put("crypto", new Boolean(crypto));
						config.put("url", parser.getAttributeValue(null, "url"));
						config.put("testurl", parser.getAttributeValue(null, "testurl"));
						config.put("isNoneResponsHandler", parser.getAttributeBooleanValue(null, "isNoneResponsHandler", false));
						// nextText reads the element's text, which becomes the lookup key. If two
						// items share a code, the later item replaces the earlier one.
						String funcCode = parser.nextText();
						apiConfigs.put(funcCode,config);
					}
					break;
				}
				parser.next();
			}
		} catch (XmlPullParserException e) {
			 e.printStackTrace();
		} catch (IOException e) {
			 e.printStackTrace();
		} finally {
			// Runs on success and on either caught exception, so the resource parser is always
			// released.
			parser.close();
		}
	}

	public void init(Context context, int xmlResId) {
		// Parsing happens once per instance, so a later loadConfig with a different resource id
		// leaves the first map in place.
		if (apiConfigs == null) {
			parseConfigXml(context, xmlResId);
		}
		if (preferences == null) {
			preferences = context.getSharedPreferences("TPSetting",
					Context.MODE_PRIVATE);
		}
	}

    /**
     * Goes through getInstance, so the Application passed to the first call decides where the
     * config lives.
     */
    public static Map<String,Object> getApiConfig(String service,Application application) {
    	Map<String,Object> config=getInstance(application).getConfigItem(service);
        return config;
    }

}
