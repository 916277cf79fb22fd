/*
 * Holds one line of a broken-line chart: its line and point colors, its data values and a remark.
 */
package com.lorrelio.model;

import java.util.List;

public class BrokenLineDimension {

	// 颜色：折线图折线颜色，折线图数据点颜色，
	public int mBrokenLineColor, mBrokenPointColor, mBrokenPointIntColor,
			mBrokenPointOutColor;

	// 折线图数据集合
	public List<Double> mDatasList;
	public String remark;

}
