/*
 * Draws a grey full disc, then a coloured slice from twelve o'clock for shown/total, then an
 * optional white inner disc that turns the slice into a ring, then the formatted value. showValue
 * stores the total and either sets shown at once or animates it from 0 to the value, invalidating
 * on every frame so that onDraw repaints. The other setters only store a field or change a paint,
 * so they show on the next draw.
 */
package epic.app.cleaner.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows value/total as an arc with the value and its unit in the middle.
 */
public class CircleDisplay extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int animDuration = 1000;
    /**
     * This is the share of the radius taken by the ring; 50 leaves an inner disc of half the
     * radius.
     */
    private float valueWidthPercent = 50f;
    private boolean drawText = true;
    private boolean drawInnerCircle = true;
    private int formatDigits = 0;
    private boolean touchEnabled = true;
    private String unit = "";
    /**
     * A value of 0 or less turns stepping off in text().
     */
    private float stepSize = 1f;
    private float total = 100f;
    /**
     * Holds the value now drawn; it trails the target while an animation runs.
     */
    private float shown = 0f;

    public CircleDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.parseColor("#DDDDDD"));
        innerPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setColor(Color.GREEN);
        setTextSize(24f);
    }

    public void setAnimDuration(int durationMillis) {
        animDuration = durationMillis;
    }

    public void setValueWidthPercent(float percent) {
        valueWidthPercent = percent;
    }

    public void setTextSize(float sizeDp) {
        // The size is given in dp and scaled by density; 24 on a density-2 screen gives 48 px.
        textPaint.setTextSize(sizeDp * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        arcPaint.setColor(color);
    }

    public void setDrawText(boolean enabled) {
        drawText = enabled;
    }

    public void setDrawInnerCircle(boolean enabled) {
        drawInnerCircle = enabled;
    }

    public void setFormatDigits(int digits) {
        formatDigits = digits;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * The shown value moves in steps of this size.
     */
    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void showValue(float value, float total, boolean animated) {
        this.total = total;
        // The content description gets the final value at once, while the drawn text follows the
        // animation.
        setContentDescription(text(value));
        // A duration of 0 or less takes the immediate branch even when animation is asked for.
        if (animated && animDuration > 0) {
            // Every animated call starts again from 0, not from the value currently shown.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, value);
            animator.setDuration(animDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    shown = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            shown = value;
            invalidate();
        }
    }

    private String text(float v) {
        // Rounds to the nearest step: with stepSize 5, the value 12.4 gives round(2.48) = 2, which
        // becomes 10.
        float stepped = stepSize > 0 ? Math.round(v / stepSize) * stepSize : v;
        // formatDigits sets the decimal places and the unit follows a space; 10 with 0 digits and
        // unit "GB" gives "10 GB".
        return String.format("%." + formatDigits + "f", stepped) + " " + unit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch off, every event is refused, clicks included.
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawing fits a square of the smaller side, centred in the view.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        canvas.drawArc(bounds, 0, 360, true, backPaint);
        // A total of 0 or less draws no slice, which avoids a division by zero; shown 25 of total
        // 100 sweeps 90 degrees.
        canvas.drawArc(bounds, -90, total > 0 ? 360 * shown / total : 0, true, arcPaint);
        if (drawInnerCircle) {
            // With the default 50 percent, the radius is size/2 * 0.5, a quarter of the square's
            // side.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), size / 2 * (1 - valueWidthPercent / 100), innerPaint);
        }
        if (drawText) {
            // The baseline moves down by half of (ascent + descent), which centres the text
            // vertically on the middle.
            canvas.drawText(text(shown), bounds.centerX(), bounds.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
