/*
 * Plain bean of seven string fields, each with a getter and a setter and no other logic. Every
 * field starts as an empty string, so a getter returns an empty string rather than null until a
 * setter stores another value, which may be null.
 */
package com.lorrelio.model;

public class TodayWeather {

	private String shidu = "";
	private String type = "";
	private String wendu = "";
	private String area = "";
	private String kongqi = "";
	private String fengli = "";
	private String wenduRange = "";

	public String getShidu() {
		return shidu;
	}

	public void setShidu(String shidu) {
		this.shidu = shidu;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWendu() {
		return wendu;
	}

	public void setWendu(String wendu) {
		this.wendu = wendu;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getKongqi() {
		return kongqi;
	}

	public void setKongqi(String kongqi) {
		this.kongqi = kongqi;
	}

	public String getFengli() {
		return fengli;
	}

	public void setFengli(String fengli) {
		this.fengli = fengli;
	}

	public String getWenduRange() {
		return wenduRange;
	}

	public void setWenduRange(String wenduRange) {
		this.wenduRange = wenduRange;
	}

}
