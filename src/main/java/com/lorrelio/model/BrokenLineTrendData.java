/*
 * Groups a broken-line chart's X labels, Y values, selected color and the lines to draw.
 */
package com.lorrelio.model;

import java.util.List;

public class BrokenLineTrendData {

	// 选中的color
	public int mSelectColor;

	// X轴数据集合
	public List<String> mXLineDataList;

	// Y轴数据集合
	public List<Double> mYLineDataList;

	// 折线图维度集合
	public List<BrokenLineDimension> mDimensionList;

}
