package com.oa.eastfirst.entity;

import java.io.Serializable;

/**
 * One frame of a rain, radar or satellite loop: its image URL and time.
 */
public class JiangyuPicBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img;
	private String time;


	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
