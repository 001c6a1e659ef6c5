// Stand-in for MPAndroidChart's LineChart: a view that draws its data's points as a line with circles and
// the x labels along the bottom (or top), or the no-data text while it has none. It takes no gestures.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "";

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * This and the next two setters ignore their argument, since this view takes no gestures at
     * all; in MPAndroidChart they turn touch, drag and zoom on or off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDescription(String description) {
    }

    /**
     * This text, empty by default, is the only no-data text drawn; MPAndroidChart shows its own
     * no-data text and draws this one as an extra line.
     */
    public void setNoDataTextDescription(String text) {
        noDataText = text;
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
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.DKGRAY);
        if (data == null) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        List<String> labels = data.getXVals();
        LineDataSet set = data.getDataSet();
        float density = getResources().getDisplayMetrics().density;
        float margin = 24 * density;
        float step = (getWidth() - 2 * margin) / Math.max(1, labels.size() - 1);
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float labelY = top ? margin / 2 : getHeight() - margin / 3;
        for (int i = 0; i < labels.size(); i++) {
            canvas.drawText(labels.get(i), margin + i * step, labelY, paint);
        }
        float max = 1;
        for (Entry entry : set.getYVals()) {
            max = Math.max(max, entry.getVal());
        }
        float plotTop = margin;
        float plotBottom = getHeight() - margin;
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < set.getYVals().size(); i++) {
            Entry entry = set.getYVals().get(i);
            float x = margin + entry.getXIndex() * step;
            float y = plotBottom - entry.getVal() / max * (plotBottom - plotTop);
            if (i > 0) {
                paint.setColor(set.getColor());
                paint.setStrokeWidth(set.getLineWidth() * density);
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, set.getCircleSize() * density, paint);
            lastX = x;
            lastY = y;
        }
    }
}
