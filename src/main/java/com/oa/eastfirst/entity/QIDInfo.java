/*
 * Entry in UpdateInfo's qID_list that pairs an identifier string with an int total and an Integer
 * list. Nothing here ties the total to the list's size.
 */
package com.oa.eastfirst.entity;

import java.util.List;

public class QIDInfo {

	private int allversion_update;
	private String qID;
	private List<Integer> version_list;

	public int getAllversion_update() {
		return allversion_update;
	}

	public void setAllversion_update(int allversion_update) {
		this.allversion_update = allversion_update;
	}

	public String getqID() {
		return qID;
	}

	public void setqID(String qID) {
		this.qID = qID;
	}

	public List<Integer> getVersion_list() {
		return version_list;
	}

	public void setVersion_list(List<Integer> version_list) {
		this.version_list = version_list;
	}

}
