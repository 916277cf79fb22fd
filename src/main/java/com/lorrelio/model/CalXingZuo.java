/*
 * Plain bean whose getters and setters read and write six private fields: five strings and one int
 * image value. Nothing is validated or given a default, so each string getter returns null until
 * its setter is called, and getXingZuoImg returns 0.
 */
package com.lorrelio.model;

public class CalXingZuo {
	private String xingZuoName;
	private String supeiXingZuo;
	private String number;
	private String color;
	private String zongheYunshi;
	private int xingZuoImg;

	public int getXingZuoImg() {
		return xingZuoImg;
	}

	public void setXingZuoImg(int xingZuoImg) {
		this.xingZuoImg = xingZuoImg;
	}

	public String getSupeiXingZuo() {
		return supeiXingZuo;
	}

	public void setSupeiXingZuo(String supeiXingZuo) {
		this.supeiXingZuo = supeiXingZuo;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getZongheYunshi() {
		return zongheYunshi;
	}

	public void setZongheYunshi(String zongheYunshi) {
		this.zongheYunshi = zongheYunshi;
	}

	public String getXingZuoName() {
		return xingZuoName;
	}

	public void setXingZuoName(String xingZuoName) {
		this.xingZuoName = xingZuoName;
	}

}
