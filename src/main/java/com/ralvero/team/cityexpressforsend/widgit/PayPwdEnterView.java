/*
 * Keeps the EditText's input machinery but paints its own face. The constructor removes the
 * background, the cursor and the long press, and limits input to numeric password text. onDraw
 * ignores the characters and uses only their count. onTextChanged joins the two halves by
 * repainting on every change and notifying the listener, and getSecurityText gives callers the
 * same full-or-nothing view.
 */
package com.ralvero.team.cityexpressforsend.widgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位支付密码输入框：画6个格子，每输入一位显示一个圆点，输满6位时回调onNumCompleted
 */
public class PayPwdEnterView extends EditText {
    private static final int PWD_LENGTH = 6;
    private SecurityEditCompleListener securityEditCompleListener;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PayPwdEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter is the only thing that caps the text at six characters, so the dot
        // loop never draws past the last box.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(0xFFB9B8B8);
        dotPaint.setColor(Color.BLACK);
    }

    /**
     * 输满6位时返回密码，否则返回空字符串
     */
    public String getSecurityText() {
        return getText().length() == PWD_LENGTH ? getText().toString() : "";
    }

    public void setSecurityEditCompleListener(SecurityEditCompleListener listener) {
        this.securityEditCompleListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // This fires on every change that leaves exactly six characters, so replacing a digit of a
        // full entry fires it again. The null check covers changes made before any listener is
        // set.
        if (securityEditCompleListener != null && text.length() == PWD_LENGTH) {
            securityEditCompleListener.onNumCompleted(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, width 600 gives boxes 100 wide, and each rectangle is inset by 1 px so the
        // strokes of neighbouring boxes do not overlap.
        float boxWidth = (float) getWidth() / PWD_LENGTH;
        float height = getHeight();
        for (int i = 0; i < PWD_LENGTH; i++) {
            canvas.drawRect(i * boxWidth + 1, 1, (i + 1) * boxWidth - 1, height - 1, borderPaint);
        }
        // With boxes 100 wide and a height of 80, the radius is 10, which keeps the dot inside the
        // smaller side of the box.
        float radius = Math.min(boxWidth, height) / 8;
        for (int i = 0; i < getText().length(); i++) {
            canvas.drawCircle(i * boxWidth + boxWidth / 2, height / 2, radius, dotPaint);
        }
    }

    public interface SecurityEditCompleListener {
        void onNumCompleted(String password);
    }
}
