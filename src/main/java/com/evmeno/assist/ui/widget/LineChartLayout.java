package com.evmeno.assist.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of LineEntity points, left to right in the given order: the elevators values (the
 * sales) as a blue line and the towerCranes values (the earnings) as an orange one, on a shared
 * scale from 0 to the largest value, with each point's time under the axis and a legend on top.
 */
public class LineChartLayout extends View {
    private static final int COLOR_ELEVATORS = 0xff3f8eff;
    private static final int COLOR_TOWERCRANES = 0xffff9800;

    private final List<LineEntity> entities = new ArrayList<>();
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float dp;

    public LineChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        axisPaint.setColor(0xffdddddd);
        axisPaint.setStrokeWidth(dp);
        textPaint.setColor(0xff999999);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * dp);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    public void refreshLineView(List<LineEntity> lines) {
        entities.clear();
        if (lines != null) {
            entities.addAll(lines);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (300 * dp), widthMeasureSpec);
        int height = resolveSize((int) (200 * dp), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textHeight = textPaint.descent() - textPaint.ascent();
        int max = 0;
        for (LineEntity entity : entities) {
            max = Math.max(max, Math.max(entity.getElevators(), entity.getTowerCranes()));
        }
        if (max <= 0) {
            max = 1;
        }
        float left = getPaddingLeft() + textPaint.measureText(String.valueOf(max)) + 6 * dp;
        float right = getWidth() - getPaddingRight() - 12 * dp;
        float top = getPaddingTop() + textHeight * 2 + 8 * dp;
        float bottom = getHeight() - getPaddingBottom() - textHeight - 6 * dp;
        if (right <= left || bottom <= top) {
            return;
        }

        drawLegend(canvas, left, getPaddingTop() + textHeight);

        // the axes and the scale's top and middle values
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        canvas.drawLine(left, top, left, bottom, axisPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("0", left - 4 * dp, bottom, textPaint);
        canvas.drawText(String.valueOf(max), left - 4 * dp, top + textHeight / 2, textPaint);
        canvas.drawLine(left, top, right, top, axisPaint);

        int count = entities.size();
        if (count == 0) {
            return;
        }
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            String time = entities.get(i).getTime();
            if (time != null) {
                float x = count > 1 ? left + i * step : (left + right) / 2;
                canvas.drawText(time, x, bottom + textHeight, textPaint);
            }
        }
        drawLine(canvas, true, max, left, right, top, bottom, step);
        drawLine(canvas, false, max, left, right, top, bottom, step);
    }

    private void drawLine(Canvas canvas, boolean elevators, int max, float left, float right,
                          float top, float bottom, float step) {
        int color = elevators ? COLOR_ELEVATORS : COLOR_TOWERCRANES;
        linePaint.setColor(color);
        pointPaint.setColor(color);
        path.reset();
        int count = entities.size();
        for (int i = 0; i < count; i++) {
            LineEntity entity = entities.get(i);
            int value = elevators ? entity.getElevators() : entity.getTowerCranes();
            float x = count > 1 ? left + i * step : (left + right) / 2;
            float y = bottom - (bottom - top) * value / max;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, 3 * dp, pointPaint);
        }
        canvas.drawPath(path, linePaint);
    }

    private void drawLegend(Canvas canvas, float x, float baseline) {
        textPaint.setTextAlign(Paint.Align.LEFT);
        float box = 8 * dp;
        float boxTop = baseline - box;
        pointPaint.setColor(COLOR_ELEVATORS);
        canvas.drawRect(x, boxTop, x + box, boxTop + box, pointPaint);
        x += box + 4 * dp;
        canvas.drawText("销量", x, baseline, textPaint);
        x += textPaint.measureText("销量") + 16 * dp;
        pointPaint.setColor(COLOR_TOWERCRANES);
        canvas.drawRect(x, boxTop, x + box, boxTop + box, pointPaint);
        x += box + 4 * dp;
        canvas.drawText("收益", x, baseline, textPaint);
    }
}
