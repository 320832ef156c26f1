/*
 * Wraps a TopNewsInfo saved as a favorite together with the time it was saved.
 * getFormatFavoritesTime renders favoritesTime, while formatTime is a separate string filled only
 * by its setter.
 */
package com.oa.eastfirst.entity;

import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.ImageListUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FavoritesItem {
	private long favoritesTime;
	private String formatTime;//格式化时间

	private TopNewsInfo topNewsInfo = new TopNewsInfo();
	
	private static final String sDivideUrl = "||";

	public String getFormatTime() {
		return formatTime;
	}

	public void setFormatTime(String formatTime) {
		this.formatTime = formatTime;
	}

	public long getFavoritesTime() {
		return favoritesTime;
	}

	public void setFavoritesTime(long favoritesTime) {
		this.favoritesTime = favoritesTime;
	}

	public TopNewsInfo getTopNewsInfo() {
		return topNewsInfo;
	}
	
	/**
	 * favoritesTime is read as seconds and multiplied by 1000 for Date; the pattern gives minute
	 * precision in the default time zone.
	 */
	public String getFormatFavoritesTime(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(favoritesTime*1000);
		return format.format(date);
	}

	public void setTopNewsInfo(TopNewsInfo topNewsInfo) {
		this.topNewsInfo = topNewsInfo;
	}
	
	/**
	 * topNewsInfo starts non-null, but the setter can make it null, which gives an empty string
	 * here; otherwise ImageListUtils does the joining.
	 */
	public String getLbimgUrls(){
		if (topNewsInfo == null) {
			return "";
		}
		return ImageListUtils.joinImageSrcs(topNewsInfo.getLbimg());
	}
	
	public String getMiniimgUrls(){
		if (topNewsInfo == null) {
			return "";
		}
		return ImageListUtils.joinImageSrcs(topNewsInfo.getMiniimg());
	}
}
