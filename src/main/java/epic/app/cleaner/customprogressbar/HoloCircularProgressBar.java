/*
 * Draws a faint full ring, then a green arc swept 360 × progress degrees clockwise from twelve
 * o'clock, then a short white radial tick at the marker progress. Both setters store the value and
 * invalidate, so onDraw redraws with it; neither clamps the value, so callers keep it in 0..1.
 */
package epic.app.cleaner.customprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a progress arc for 0..1, drawn clockwise from the top, and a marker line at the
 * marker progress.
 */
public class HoloCircularProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress = 0f;
    private float markerProgress = 0f;

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8 dp, or 16 px at density 2; the marker uses half that width.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#8BC853"));
        markerPaint.setStrokeWidth(stroke / 2);
        markerPaint.setColor(Color.WHITE);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMarkerProgress(float markerProgress) {
        this.markerProgress = markerProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The oval is inset by one stroke width so the stroke on its edge stays inside the view;
        // the square uses the smaller side and is anchored at the top left.
        bounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
        // Subtracting 90 degrees puts 0 at the top, as for the arc; a marker of 0.25 gives 0
        // degrees and points to three o'clock.
        double angle = Math.toRadians(360 * markerProgress - 90);
        float radius = bounds.width() / 2;
        // The tick runs from one stroke width inside the radius to one stroke width outside it, so
        // it crosses the ring and is twice the stroke width long.
        float inner = radius - inset, outer = radius + inset;
        float cx = bounds.centerX(), cy = bounds.centerY();
        canvas.drawLine(cx + inner * (float) Math.cos(angle), cy + inner * (float) Math.sin(angle),
                cx + outer * (float) Math.cos(angle), cy + outer * (float) Math.sin(angle), markerPaint);
    }
}
