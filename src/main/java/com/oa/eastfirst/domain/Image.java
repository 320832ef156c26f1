package com.oa.eastfirst.domain;

/**
 * One picture of a news item: its address and its size in pixels (0 when the feed gives none).
 */
public class Image {
	private int imgwidth;
	private int imgheight;
	private String src;

	public Image() {
	}

	public Image(int imgwidth, int imgheight, String src) {
		this.imgwidth = imgwidth;
		this.imgheight = imgheight;
		this.src = src;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
