/*
 * Per-item entry for NormalSJInfo's qidList, with the same allVerSJ, percent, qidNameList and
 * verList fields as that class. It holds no reference back to the parent.
 */
package com.oa.eastfirst.entity;

import java.util.List;

public class NormalSJQidInfo {

	private int allVerSJ;
	/**
	 * Stored as a String, so formatting the number is left to whoever sets it.
	 */
	private String percent;
	private List<String> qidNameList;
	private List<Integer> verList;

	public int getAllVerSJ() {
		return allVerSJ;
	}

	public void setAllVerSJ(int allVerSJ) {
		this.allVerSJ = allVerSJ;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public List<String> getQidNameList() {
		return qidNameList;
	}

	public void setQidNameList(List<String> qidNameList) {
		this.qidNameList = qidNameList;
	}

	public List<Integer> getVerList() {
		return verList;
	}

	public void setVerList(List<Integer> verList) {
		this.verList = verList;
	}
}
