package com.ralvero.team.cityexpressforsend.widgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * 水平进度条，右侧显示百分比，最大值固定为100
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textGap;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // 右边留出"100%"的宽度给数字
        setPadding(getPaddingLeft(), getPaddingTop(),
                getPaddingRight() + textGap + (int) textPaint.measureText("100%"), getPaddingBottom());
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int textHeight = (int) (textPaint.descent() - textPaint.ascent());
        if (getMeasuredHeight() < textHeight) {
            setMeasuredDimension(getMeasuredWidth(), resolveSize(textHeight, heightMeasureSpec));
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getProgress() + "%";
        float y = getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() - getPaddingRight() + textGap, y, textPaint);
    }
}
