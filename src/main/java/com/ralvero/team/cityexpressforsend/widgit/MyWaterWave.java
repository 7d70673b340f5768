/*
 * Each onDraw rebuilds one path from the current offset, fills it, then advances offset and
 * schedules the next frame, so the animation is a draw loop that keeps itself going without any
 * timer object. setTopType shares waveHeight and speed with onDraw, converting both from dp to
 * pixels before asking for a repaint.
 */
package com.ralvero.team.cityexpressforsend.widgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波纹：控件底部一道半透明白色正弦波，不停向右流动
 */
public class MyWaterWave extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private float waveHeight;
    /**
     * This value is raw pixels per frame until setTopType runs, because only setTopType multiplies
     * it by density.
     */
    private float speed = 1f;
    private float offset = 0;

    public MyWaterWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x66FFFFFF);
        paint.setStyle(Paint.Style.FILL);
        waveHeight = 10 * getResources().getDisplayMetrics().density;
    }

    /**
     * @param waveHeight 波峰到波谷的高度，单位dp
     * @param speed      每帧移动的距离，单位dp
     */
    public void setTopType(int waveHeight, float speed) {
        float density = getResources().getDisplayMetrics().density;
        this.waveHeight = waveHeight * density;
        this.speed = speed * density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Returning early here avoids dividing by a zero width, both in the angle and in the
        // modulo below.
        if (width == 0) {
            return;
        }
        float amplitude = waveHeight / 2;
        float top = height - waveHeight;
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 5) {
            // One full sine period spans the width, and subtracting offset shifts it to the right.
            // With width 1000, height 100 and waveHeight 20, x 250 at offset 0 gives sin 1 and y
            // 100 (the bottom edge), while x 750 gives y 80.
            double angle = 2 * Math.PI * (x - offset) / width;
            path.lineTo(x, top + amplitude + (float) (amplitude * Math.sin(angle)));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
        // Wrapping by width keeps offset inside one period, so the float never grows without
        // bound.
        offset = (offset + speed) % width;
        postInvalidateDelayed(16);
    }
}
