/*
 * Draws a full grey ring with a blue round-capped arc on top, whose sweep is proportional to
 * progress; setProgress clamps the value and triggers a redraw.
 */
package com.oblevex.vivobike.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc, drawn clockwise from the top, covers progress degrees out of 360: the self
 * check runs it 0..360 and the dashboard passes the speed in tenths, capped at 350.
 */
public class RoundProgressBar extends View {

  private static final float MAX = 360;

  private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF oval = new RectF();
  private float progress;

  public RoundProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setColor(Color.LTGRAY);
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeCap(Paint.Cap.ROUND);
    arcPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
  }

  public void setProgress(float progress) {
    // Clamps to 0..360: -5 becomes 0 and 400 becomes 360.
    this.progress = Math.max(0, Math.min(MAX, progress));
    invalidate();
  }

  public float getProgress() {
    return progress;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The stroke is a twelfth of the shorter side, so a 240x240 view gets 20 px.
    float stroke = Math.min(getWidth(), getHeight()) / 12f;
    ringPaint.setStrokeWidth(stroke);
    arcPaint.setStrokeWidth(stroke);
    // Insetting by a full stroke keeps the stroke inside the view: with 20 px the oval spans
    // 20..220, so the ring's edges lie at 10 and 230.
    oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
    canvas.drawArc(oval, 0, 360, false, ringPaint);
    // -90 starts the arc at the top and a positive sweep runs clockwise, so progress 90 draws a
    // quarter ring from 12 to 3 o'clock.
    canvas.drawArc(oval, -90, 360 * progress / MAX, false, arcPaint);
  }
}
