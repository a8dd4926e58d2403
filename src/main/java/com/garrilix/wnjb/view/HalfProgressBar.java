/*
 * Draws a half-ring gauge over the top half of a square: a background arc across the whole half
 * and a progress arc over part of it. The constructor reads colours and stroke width and builds
 * both paints. onMeasure fits the square arcBounds into the padded area and onDraw uses it, so
 * drawing relies on a measure pass having run. setProgress clamps to max and requests a redraw
 * through postInvalidate, which also works from a non-UI thread.
 */
package com.garrilix.wnjb.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.garrilix.wnjb.R;

public class HalfProgressBar extends View {
    private Paint backPaint;
    private Paint progressPaint;
    private int backColor;
    private int progressColor;
    private float strokeWidth;
    /**
     * Defaults: progress 30 of 100 until the setters are called. The stroke width defaults to 12
     * px when the attribute is absent.
     */
    private int max = 100;
    private int progress = 30;
    private RectF arcBounds;

    public HalfProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HalfProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // 读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HalfProgressBar);
        backColor = typedArray.getColor(R.styleable.HalfProgressBar_hpbBgColor, Color.BLACK);
        progressColor = typedArray.getColor(R.styleable.HalfProgressBar_hpbPrColor, Color.RED);
        strokeWidth = typedArray.getDimension(R.styleable.HalfProgressBar_hpbWidth, 12);
        typedArray.recycle();
        initPaints();
    }

    private void initPaints() {
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        backPaint.setColor(backColor);
        backPaint.setStrokeWidth(strokeWidth);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        // One pixel wider than the background stroke, so the progress arc covers the background
        // arc beneath it.
        progressPaint.setStrokeWidth(strokeWidth + 1);
        progressPaint.setColor(progressColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Android angles run clockwise from 3 o'clock, so starting at 180 and sweeping minus 180
        // goes from the left end over the top to the right end.
        canvas.drawArc(arcBounds, 180, -180, false, backPaint);
        // Example: progress 30 and max 100 give a sweep of minus 54 degrees from the left end.
        canvas.drawArc(arcBounds, 180, progress * -180f / max, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // The square shrinks by the wider stroke so half of it stays inside on each side. Example
        // with no padding: 200 by 120 with strokes 12 and 13 gives size 107, dx 46 and dy 6.
        int size = (int) (Math.min(width, height) - Math.max(backPaint.getStrokeWidth(), progressPaint.getStrokeWidth()));
        int dx = getPaddingLeft() + (width - size) / 2;
        int dy = getPaddingTop() + (height - size) / 2;
        if (arcBounds == null) {
            arcBounds = new RectF(dx, dy, dx + size, dy + size);
        } else {
            arcBounds.set(dx, dy, dx + size, dy + size);
        }
    }

    /**
     * Takes effect on the next draw; a progress value already set is not clamped again.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = Math.min(progress, max);
        postInvalidate();
    }

}
