/*
 * Holds one news list item as plain fields, with boolean helpers that turn the hotnews and isnxw
 * numbers into yes/no flags; the other is-methods always return false.
 */
package com.oa.eastfirst.domain;

import java.util.List;

public class TopNewsInfo {
	private String date;
	private int ispicnews;
	private List<Image> lbimg;
	private List<Image> miniimg;
	/**
	 * Kept separately from miniimg; nothing here keeps it equal to that list's size.
	 */
	private int miniimg_size;
	private String rowkey;
	private String source;
	private String sourceurl;
	private String topic;
	private String type;
	private String url;
	private int hotnews;
	private int isnxw;
	/**
	 * Takes every field in declaration order; the list arguments are stored as given.
	 */
	public TopNewsInfo(String date, int ispicnews, List<Image> lbimg,
			List<Image> miniimg, int miniimg_size, String rowkey,
			String source, String sourceurl, String topic, String type,
			String url, int hotnews,int isnxw) {
		super();
		this.date = date;
		this.ispicnews = ispicnews;
		this.lbimg = lbimg;
		this.miniimg = miniimg;
		this.miniimg_size = miniimg_size;
		this.rowkey = rowkey;
		this.source = source;
		this.sourceurl = sourceurl;
		this.topic = topic;
		this.type = type;
		this.url = url;
		this.hotnews = hotnews;
		this.isnxw=isnxw;
	}
	/**
	 * Leaves every field at its default, null strings and lists and zero numbers, so isRe and
	 * isNuan return false.
	 */
	public TopNewsInfo() {
		super();
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getIspicnews() {
		return ispicnews;
	}
	public void setIspicnews(int ispicnews) {
		this.ispicnews = ispicnews;
	}
	public List<Image> getLbimg() {
		return lbimg;
	}
	public void setLbimg(List<Image> lbimg) {
		this.lbimg = lbimg;
	}
	public List<Image> getMiniimg() {
		return miniimg;
	}
	public void setMiniimg(List<Image> miniimg) {
		this.miniimg = miniimg;
	}
	public int getMiniimg_size() {
		return miniimg_size;
	}
	public void setMiniimg_size(int miniimg_size) {
		this.miniimg_size = miniimg_size;
	}
	public String getRowkey() {
		return rowkey;
	}
	public void setRowkey(String rowkey) {
		this.rowkey = rowkey;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSourceurl() {
		return sourceurl;
	}
	public void setSourceurl(String sourceurl) {
		this.sourceurl = sourceurl;
	}
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Leaves out hotnews and isnxw, so two items differing only in those print the same.
	 */
	@Override
	public String toString() {
		return "TopNewsInfo [date=" + date + ", ispicnews=" + ispicnews
				+ ", lbimg=" + lbimg + ", miniimg=" + miniimg
				+ ", miniimg_size=" + miniimg_size + ", rowkey=" + rowkey
				+ ", source=" + source + ", sourceurl=" + sourceurl
				+ ", topic=" + topic + ", type=" + type + ", url=" + url + "]";
	}
	public int gethotnews() {
		return hotnews;
	}
	public void sethotnews(int hotnews) {
		this.hotnews = hotnews;
	}
	public int getisnxw() {
		return isnxw;
	}
	public void setisnxw(int isnxw) {
		this.isnxw = isnxw;
	}
	
	/**
	 * Fixed at false: no field feeds it.
	 */
	public boolean isTuiguang(){

		return false;
	}
	
	/**
	 * Any nonzero hotnews counts: 1 and -1 both give true, 0 gives false.
	 */
	public boolean isRe(	){

		return hotnews!=0?true:false;
	}
	
	
	/**
	 * Same rule on isnxw: nonzero gives true.
	 */
	public boolean isNuan(){
		
		return isnxw!=0 ?true:false;
	}
	
	/**
	 * Fixed at false, like isZhuanti, isTu and isJian below, whatever the item's fields hold.
	 */
	public boolean isShiping(){

		return false;
	}
	public boolean isZhuanti(){

		return false;
	}

	public boolean isTu(){

		return false;
	}

	public boolean isJian(){

		return false;
	}
	
	
	
	
	
	
	

}
