/*
 * Carries summary values as a plain bean: two int totals, a list of names, a list of Integers, an
 * int flag, a percent kept as text, and a list of NormalSJQidInfo entries that repeat the total,
 * percent and both lists for each item. The setters keep the list references they are given, so
 * later changes to those lists show through the getters.
 */
package com.oa.eastfirst.entity;

import java.util.List;

public class NormalSJInfo {

	private int allVerSJ;
	private List<String> qidNameList;
	private List<Integer> verList;
	private int allqidSJ;
	private int iscontained;
	private List<NormalSJQidInfo> qidList;
	private String percent;

	public int getAllVerSJ() {
		return allVerSJ;
	}

	public void setAllVerSJ(int allVerSJ) {
		this.allVerSJ = allVerSJ;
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

	public int getAllqidSJ() {
		return allqidSJ;
	}

	public void setAllqidSJ(int allqidSJ) {
		this.allqidSJ = allqidSJ;
	}

	public int getIscontained() {
		return iscontained;
	}

	public void setIscontained(int iscontained) {
		this.iscontained = iscontained;
	}

	public List<NormalSJQidInfo> getQidList() {
		return qidList;
	}

	public void setQidList(List<NormalSJQidInfo> qidList) {
		this.qidList = qidList;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getPercent() {
		return percent;
	}

}
