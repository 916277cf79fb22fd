/*
 * Draws a line chart from one BrokenLineTrendData: Y grid lines with labels, X labels along the
 * bottom, and a polyline with ringed points for each dimension. setBrokenLineTrendData computes
 * one Y range over the grid values and all data values. yAt maps values linearly into the plot
 * area and xAt spaces the X labels evenly. On finger up, onTouchEvent checks data points first and
 * then the label strip, records the hit point so onDraw highlights it, and reports it through
 * OnItemClick.
 */
package com.lorrelio.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorrelio.model.BrokenLineDimension;
import com.lorrelio.model.BrokenLineTrendData;

import java.util.List;

/**
 * 折线图：X 轴标签、Y 轴刻度，每个维度一条折线及其数据点；点击数据点或 X 标签回调 OnItemClick。
 */
public class LineView extends View {
    private BrokenLineTrendData data;
    private OnItemClick onItemClick;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;
    /**
     * The highlighted point is the pair selectedIndex and selectedDimension, with the dimension
     * matched by identity. New data clears only the dimension, which is enough to stop any match.
     */
    private int selectedIndex = -1;
    private BrokenLineDimension selectedDimension;
    /**
     * Shared Y range for all lines, set in setBrokenLineTrendData.
     */
    private double minY, maxY;

    public LineView(Context context) { this(context, null); }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
    }

    public void setBrokenLineTrendData(BrokenLineTrendData data) {
        this.data = data;
        selectedDimension = null;
        // Y 范围取刻度和所有数据的最小、最大值
        minY = Double.MAX_VALUE;
        maxY = -Double.MAX_VALUE;
        // data must not be null here.
        widenRange(data.mYLineDataList);
        if (data.mDimensionList != null) {
            for (BrokenLineDimension d : data.mDimensionList) widenRange(d.mDatasList);
        }
        invalidate();
    }

    private void widenRange(List<Double> values) {
        if (values == null) return;
        for (Double v : values) { minY = Math.min(minY, v); maxY = Math.max(maxY, v); }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    // 绘图区：左边留给 Y 刻度，下边留给 X 标签
    private float left() { return 40 * density; }
    private float right() { return getWidth() - 16 * density; }
    private float top() { return 16 * density; }
    private float bottom() { return getHeight() - 24 * density; }

    private int xCount() { return data == null || data.mXLineDataList == null ? 0 : data.mXLineDataList.size(); }

    private float xAt(int i) {
        int n = xCount();
        // One label is centred. Otherwise, with a 400px width at density 1, left is 40 and right
        // is 384, so 5 labels are 86px apart and index 2 sits at 212.
        return n <= 1 ? (left() + right()) / 2 : left() + i * (right() - left()) / (n - 1);
    }

    private float yAt(double v) {
        // An empty or flat range (all values equal) draws everything on the middle line.
        if (maxY <= minY) return (top() + bottom()) / 2;
        // Example: with height 300 at density 1, top is 16 and bottom is 276. With minY 10 and
        // maxY 30, v=20 gives 276 - 0.5 * 260 = 146.
        return (float) (bottom() - (v - minY) / (maxY - minY) * (bottom() - top()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        // Y 刻度：每个刻度值一条浅色横线和左侧文字
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.RIGHT);
        if (data.mYLineDataList != null) {
            for (Double v : data.mYLineDataList) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left(), yAt(v), right(), yAt(v), paint);
                paint.setColor(Color.GRAY);
                canvas.drawText(String.valueOf(v), left() - 6 * density, yAt(v) + 4 * density, paint);
            }
        }
        // X 标签
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < xCount(); i++) {
            // Baselines sit 8dp above the bottom edge, inside the 24dp margin kept below the plot.
            canvas.drawText(data.mXLineDataList.get(i), xAt(i), getHeight() - 8 * density, paint);
        }
        if (data.mDimensionList == null) return;
        for (BrokenLineDimension d : data.mDimensionList) {
            // Points past the shorter of the label list and the value list are not drawn.
            int n = Math.min(xCount(), d.mDatasList.size());
            paint.setColor(d.mBrokenLineColor);
            paint.setStrokeWidth(2 * density);
            // Starts at 1 so each segment joins a point to the one before it.
            for (int i = 1; i < n; i++) {
                canvas.drawLine(xAt(i - 1), yAt(d.mDatasList.get(i - 1)), xAt(i), yAt(d.mDatasList.get(i)), paint);
            }
            for (int i = 0; i < n; i++) {
                float x = xAt(i), y = yAt(d.mDatasList.get(i));
                boolean selected = d == selectedDimension && i == selectedIndex;
                // Three concentric circles of 6dp, 4dp and 2dp; selection recolours only the outer
                // two.
                paint.setColor(selected ? data.mSelectColor : d.mBrokenPointOutColor);
                canvas.drawCircle(x, y, 6 * density, paint);
                paint.setColor(selected ? data.mSelectColor : d.mBrokenPointColor);
                canvas.drawCircle(x, y, 4 * density, paint);
                paint.setColor(d.mBrokenPointIntColor);
                canvas.drawCircle(x, y, 2 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data, touches get the default View handling.
        if (data == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float ex = event.getX(), ey = event.getY(), radius = 16 * density;
            // 先找点击位置附近的数据点
            if (data.mDimensionList != null) {
                for (BrokenLineDimension d : data.mDimensionList) {
                    // The first hit in dimension order wins, so where points overlap the earlier
                    // dimension gets the click.
                    for (int i = 0; i < Math.min(xCount(), d.mDatasList.size()); i++) {
                        if (Math.hypot(ex - xAt(i), ey - yAt(d.mDatasList.get(i))) <= radius) {
                            selectedIndex = i;
                            selectedDimension = d;
                            invalidate();
                            if (onItemClick != null) onItemClick.onBrokenLinePointClick(i, d, data.mXLineDataList);
                            return true;
                        }
                    }
                }
            }
            // 再看是否点在 X 标签一栏上
            if (ey >= bottom()) {
                for (int i = 0; i < xCount(); i++) {
                    if (Math.abs(ex - xAt(i)) <= radius * 2) {
                        if (onItemClick != null) onItemClick.onXLinePointClick(i, data.mDimensionList, data.mXLineDataList);
                        return true;
                    }
                }
            }
        }
        // Returning true for every event, including ACTION_DOWN, is what keeps the later ACTION_UP
        // coming to this view.
        return true;
    }

    /** 点击回调 */
    public interface OnItemClick {
        void onBrokenLinePointClick(int xIndex, BrokenLineDimension item, List<String> XData);
        void onXLinePointClick(int index, List<BrokenLineDimension> items, List<String> XData);
    }
}
