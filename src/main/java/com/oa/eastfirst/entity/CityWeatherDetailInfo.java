/*
 * Holds ten text fields that are filled through setters. It is Parcelable so that a list of them
 * can travel in a fragment's arguments: writeToParcel and the Parcel constructor handle the fields
 * in one fixed order. A feed sets only some fields, so the others stay null and are written and
 * read back as null.
 */
package com.oa.eastfirst.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One city's (or one hour's) weather figures, as text from the observation and hourly forecast
 * feeds. Passed to the ranking fragments in their "list" argument, hence Parcelable.
 */
public class CityWeatherDetailInfo implements Parcelable {

	/**
	 * Every figure is a String, so the views show the values exactly as the feeds give them, with
	 * no parsing or unit conversion.
	 */
	private String cityName, date, temp, wind, wind_strength;
	private String oneHRain, threeHRain, sixHRain, twentyFourHRain, rainAmount;

	public CityWeatherDetailInfo() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes. A new field has to be added at the same
	 * place in both methods, or every later field would be read into the wrong slot.
	 */
	protected CityWeatherDetailInfo(Parcel in) {
		cityName = in.readString();
		date = in.readString();
		temp = in.readString();
		wind = in.readString();
		wind_strength = in.readString();
		oneHRain = in.readString();
		threeHRain = in.readString();
		sixHRain = in.readString();
		twentyFourHRain = in.readString();
		rainAmount = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cityName);
		dest.writeString(date);
		dest.writeString(temp);
		dest.writeString(wind);
		dest.writeString(wind_strength);
		dest.writeString(oneHRain);
		dest.writeString(threeHRain);
		dest.writeString(sixHRain);
		dest.writeString(twentyFourHRain);
		dest.writeString(rainAmount);
	}

	@Override
	public int describeContents() {
		// 0 because the object holds no file descriptors.
		return 0;
	}

	/**
	 * Parcel rebuilds the type through this public static field, which must be named CREATOR.
	 * newArray serves arrays of the type.
	 */
	public static final Creator<CityWeatherDetailInfo> CREATOR = new Creator<CityWeatherDetailInfo>() {
		@Override
		public CityWeatherDetailInfo createFromParcel(Parcel in) {
			return new CityWeatherDetailInfo(in);
		}

		@Override
		public CityWeatherDetailInfo[] newArray(int size) {
			return new CityWeatherDetailInfo[size];
		}
	};

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getWind_strength() {
		return wind_strength;
	}

	public void setWind_strength(String wind_strength) {
		this.wind_strength = wind_strength;
	}

	public String getOneHRain() {
		return oneHRain;
	}

	public void setOneHRain(String oneHRain) {
		this.oneHRain = oneHRain;
	}

	public String getThreeHRain() {
		return threeHRain;
	}

	public void setThreeHRain(String threeHRain) {
		this.threeHRain = threeHRain;
	}

	public String getSixHRain() {
		return sixHRain;
	}

	public void setSixHRain(String sixHRain) {
		this.sixHRain = sixHRain;
	}

	public String getTwentyFourHRain() {
		return twentyFourHRain;
	}

	public void setTwentyFourHRain(String twentyFourHRain) {
		this.twentyFourHRain = twentyFourHRain;
	}

	public String getRainAmount() {
		return rainAmount;
	}

	public void setRainAmount(String rainAmount) {
		this.rainAmount = rainAmount;
	}
}
