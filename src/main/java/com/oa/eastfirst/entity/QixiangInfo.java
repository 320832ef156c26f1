package com.oa.eastfirst.entity;

import java.io.Serializable;

/**
 * One headlines entry, filled by hand from the lists: a video (title, url from the key mp4, cover
 * img) or a picture set (title, img1..img4). Serializable, as it travels in intent extras.
 */
public class QixiangInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String url;
	private String img;
	private String img1;
	private String img2;
	private String img3;
	private String img4;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getImg3() {
		return img3;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public String getImg4() {
		return img4;
	}

	public void setImg4(String img4) {
		this.img4 = img4;
	}
}
