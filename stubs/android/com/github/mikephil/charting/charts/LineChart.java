// Stand-in for MPAndroidChart's LineChart: a view that draws one data set's points as a line with circles,
// the x labels along the bottom (or top), and the no-data text while it has no data. Touch, drag and scale are
// only remembered (the app turns them all off).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStyle(Paint.Style.FILL);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(dp(10));
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDescription(String desc) {
        description = desc == null ? "" : desc;
        invalidate();
    }

    public void setNoDataTextDescription(String desc) {
        noDataTextDescription = desc;
        invalidate();
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LineDataSet set = data == null ? null : data.getDataSet();
        if (set == null || set.getYVals().isEmpty()) {
            drawNoData(canvas);
            return;
        }
        List<Entry> entries = new ArrayList<Entry>(set.getYVals());
        Collections.sort(entries, new ByXIndex());
        List<String> labels = data.getXVals();
        int count = Math.max(labels.size(), entries.get(entries.size() - 1).getXIndex() + 1);
        float min = 0f, max = 0f;
        for (Entry e : entries) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
        }
        if (max - min < 1e-6f) max = min + 1f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textH = fm.descent - fm.ascent;
        float margin = dp(12) + set.getCircleSize() * getResources().getDisplayMetrics().density;
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float left = getPaddingLeft() + margin;
        float right = getWidth() - getPaddingRight() - margin;
        float plotTop = getPaddingTop() + margin + (top ? textH + dp(4) : 0);
        float plotBottom = getHeight() - getPaddingBottom() - margin - (top ? 0 : textH + dp(4))
                - (description.length() > 0 ? textH : 0);
        if (right <= left || plotBottom <= plotTop) return;
        float step = count > 1 ? (right - left) / (count - 1) : 0f;
        // x axis line and labels, skipping labels that would overlap
        float axisY = top ? plotTop - margin / 2 : plotBottom + margin / 2;
        canvas.drawLine(left - margin / 2, axisY, right + margin / 2, axisY, axisPaint);
        canvas.drawLine(left - margin / 2, plotTop - margin / 2, left - margin / 2, plotBottom + margin / 2, axisPaint);
        if (axisRight.isEnabled()) canvas.drawLine(right + margin / 2, plotTop - margin / 2, right + margin / 2, plotBottom + margin / 2, axisPaint);
        float widest = 0f;
        for (String l : labels) widest = Math.max(widest, textPaint.measureText(l == null ? "" : l));
        int every = step > 0 ? Math.max(1, (int) Math.ceil((widest + dp(4)) / step)) : 1;
        textPaint.setTextAlign(Paint.Align.CENTER);
        float labelY = top ? axisY - dp(4) - fm.descent : axisY + dp(4) - fm.ascent;
        for (int i = 0; i < labels.size(); i++) {
            if (i % every != 0 || labels.get(i) == null) continue;
            float x = count > 1 ? left + i * step : (left + right) / 2;
            canvas.drawText(labels.get(i), x, labelY, textPaint);
        }
        // the line, then its circles
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        circlePaint.setColor(set.getCircleColor());
        Path path = new Path();
        float[] xs = new float[entries.size()];
        float[] ys = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            xs[i] = count > 1 ? left + e.getXIndex() * step : (left + right) / 2;
            ys[i] = plotBottom - (e.getVal() - min) / (max - min) * (plotBottom - plotTop);
            if (i == 0) path.moveTo(xs[i], ys[i]); else path.lineTo(xs[i], ys[i]);
        }
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < xs.length; i++) canvas.drawCircle(xs[i], ys[i], set.getCircleSize() * density, circlePaint);
        if (description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(4), getHeight() - getPaddingBottom() - fm.descent, textPaint);
        }
    }

    private void drawNoData(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawText(noDataText, cx, cy, textPaint);
        if (noDataTextDescription != null && noDataTextDescription.length() > 0) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(noDataTextDescription, cx, cy + fm.descent - fm.ascent, textPaint);
        }
    }

    private static class ByXIndex implements Comparator<Entry> {
        @Override
        public int compare(Entry a, Entry b) {
            return a.getXIndex() < b.getXIndex() ? -1 : (a.getXIndex() == b.getXIndex() ? 0 : 1);
        }
    }
}
