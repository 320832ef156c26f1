/*
 * Mutable record for a city: display name, codes, province, landmark, an index and a selected
 * flag. It is Serializable so it can travel in a Bundle. Its fields are package-private, so
 * classes in this package can set them without the setters.
 */
package com.oa.solteTro.weathersearch;

import java.io.Serializable;

public class CityInfo implements Serializable{
	String city;
	String realCity;
	String code;
	String province;
	String landmark;
	int index;
	String englishName;
	String alias;
	/**
	 * No constructor sets it, so it starts false. Only setSelected changes it.
	 */
	boolean selected;

	/**
	 * Leaves every string null, index 0 and selected false. Callers fill the fields afterwards.
	 */
	public CityInfo(){
		
	}
	
	public CityInfo(String name, String code) {
		this.city = name;
		this.code = code;
	}
	
	public CityInfo(String city, String code,String realCity,String province) {
		this.city = city;
		this.code = code;
		this.realCity = realCity;
		this.province = province;
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String name) {
		this.city = name;
	}
	
	public String getRealCity() {
		return realCity;
	}

	public void setRealCity(String realCity) {
		this.realCity = realCity;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
