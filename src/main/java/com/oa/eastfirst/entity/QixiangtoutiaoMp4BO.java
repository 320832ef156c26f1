package com.oa.eastfirst.entity;

/**
 * One video entry of the headlines homepage, read with Gson from the keys title, mp4 and img.
 */
public class QixiangtoutiaoMp4BO {
	private String title;
	private String mp4;
	private String img;

	public String getTitle() {
		return title;
	}

	public String getMp4() {
		return mp4;
	}

	public String getImg() {
		return img;
	}
}
