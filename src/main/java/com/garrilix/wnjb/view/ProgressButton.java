/*
 * Draws a round hold button: a filled circle, an outline circle, a small rounded rectangle above
 * the centre, a fixed label and, while progress is above 0, a ring arc. The constructor reads
 * sizes and colours, builds the paints and installs handleTouch. handleTouch starts the grow
 * animator on press and the shrink animator on release or cancel. The two animators write the same
 * progress field, each cancels the other before starting, and every update calls invalidate so
 * onDraw shows the value. setListener must be called before a hold can reach 100, because the
 * finish callback is made without a null check.
 */
package com.garrilix.wnjb.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.garrilix.wnjb.R;

/**
 * A hold-to-finish button. A press grows the ring from 0 to 100 over 2 s, and a release shrinks it
 * from the current value to 0 over 1 s. The listener is called when a grow update yields exactly
 * 100, and that grow stops there, so one hold finishes once.
 */
public class ProgressButton extends View {
    private Paint outerRingPaint;
    private Paint ringPaint;
    private Paint circlePaint;
    private Paint textPaint;
    private Paint rectPaint;
    private int circleColor;
    private int ringColor;
    private int textColor;
    private float radius;
    /**
     * Derived in readAttributes: the ring's centre line sits at radius plus one stroke, and the
     * outline at radius plus two strokes. Example with defaults 120 and 10: ring at 130, outline
     * at 140.
     */
    private float ringRadius;
    private float strokeWidth;
    private float outerRadius;
    private int centerX;
    private int centerY;
    /**
     * Shared by both animators. OvershootInterpolator carries values past the end before settling,
     * so progress can briefly rise above 100 while growing and fall below 0 while shrinking.
     */
    private int progress;
    private float textHeight;
    private float textWidth;
    private int maxProgress = 100;
    private ValueAnimator growAnimator;
    private ValueAnimator shrinkAnimator;
    private int rectColor;
    private FinishListener listener;

    @SuppressLint("ClickableViewAccessibility")
    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
        setClickable(true);
        setOnTouchListener(this::handleTouch);
    }

    /**
     * Returning false lets the view's own onTouchEvent still run; being clickable, it takes the
     * press, so the release and cancel of the same gesture come here too.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startGrow(maxProgress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startShrink(progress);
                break;
        }
        return false;
    }

    /**
     * A press during a shrink cancels it and still starts at 0, dropping the value the shrink had
     * reached; a new animator is built on each press.
     */
    private void startGrow(int targetProgress) {
        if (shrinkAnimator != null && shrinkAnimator.isRunning()) {
            shrinkAnimator.cancel();
        }
        growAnimator = ValueAnimator.ofInt(0, targetProgress);
        growAnimator.addUpdateListener(this::onGrowUpdate);
        growAnimator.setInterpolator(new OvershootInterpolator());
        growAnimator.setDuration(2000); // 2秒动画
        growAnimator.start();
    }

    private void onGrowUpdate(ValueAnimator animation) {
        progress = (int) animation.getAnimatedValue();
        invalidate();
        // invalidate runs first, so the full ring is requested before the listener runs.
        if (progress == maxProgress) {
            animation.cancel();
            listener.onFinish();
        }
    }

    /**
     * Starts from the value at release, so any distance shrinks in the same time. Example:
     * releasing at 60 runs 60 to 0, and after a finished hold it runs 100 to 0.
     */
    private void startShrink(int currentProgress) {
        if (growAnimator != null && growAnimator.isRunning()) {
            growAnimator.cancel();
        }
        shrinkAnimator = ValueAnimator.ofInt(currentProgress, 0);
        shrinkAnimator.addUpdateListener(this::onShrinkUpdate);
        shrinkAnimator.setInterpolator(new OvershootInterpolator());
        shrinkAnimator.setDuration(1000); // 1秒动画
        shrinkAnimator.start();
    }

    private void onShrinkUpdate(ValueAnimator animation) {
        progress = (int) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * Reads the TasksCompletedView attribute set; the defaults are raw pixels, with radius 120 and
     * stroke 10.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
        this.radius = typedArray.getDimension(R.styleable.TasksCompletedView_tcRadius, 120f);
        this.strokeWidth = typedArray.getDimension(R.styleable.TasksCompletedView_tcStrokeWidth, 10f);
        this.circleColor = typedArray.getColor(R.styleable.TasksCompletedView_tcCircleColor, Color.WHITE);
        this.ringColor = typedArray.getColor(R.styleable.TasksCompletedView_tcRingColor, 0xffcccccc);
        typedArray.getColor(R.styleable.TasksCompletedView_tcBigRingColor, Color.WHITE);
        this.textColor = typedArray.getColor(R.styleable.TasksCompletedView_tcCircleTextColor, Color.WHITE);
        this.rectColor = typedArray.getColor(R.styleable.TasksCompletedView_tcRectColor, Color.WHITE);
        typedArray.recycle();
        this.ringRadius = radius + strokeWidth;
        this.outerRadius = radius + strokeWidth * 2;
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        // No stroke width is set, so the outline is drawn as a hairline in the circle colour.
        outerRingPaint = new Paint();
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setColor(circleColor);
        outerRingPaint.setStyle(Paint.Style.STROKE);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(rectColor);
        rectPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        // The text size is a third of the radius, 40 px by default; textHeight is the full
        // ascent-to-descent height rounded up.
        textPaint.setTextSize(radius / 3);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        this.textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The idle button fills out to the outline radius. Once progress is nonzero it shrinks to
        // the inner radius, leaving room for the ring, and negative overshoot values take this
        // second branch too.
        if (progress == 0) {
            canvas.drawCircle(centerX, centerY, outerRadius, circlePaint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
        }

        RectF outerRingRectF = new RectF();
        outerRingRectF.left = centerX - outerRadius;
        outerRingRectF.top = centerY - outerRadius;
        outerRingRectF.right = centerX + outerRadius;
        outerRingRectF.bottom = centerY + outerRadius;
        canvas.drawArc(outerRingRectF, -90f, 360f, false, outerRingPaint);

        RectF rectF = new RectF();
        // A rectangle half the radius wide and half the radius tall sits just above the centre, 60
        // by 60 px with the default radius.
        rectF.left = centerX - radius / 4;
        rectF.top = centerY - radius / 2;
        rectF.bottom = centerY;
        rectF.right = centerX + radius / 4;
        canvas.drawRoundRect(rectF, 5.0f, 5.0f, rectPaint);

        if (progress > 0) {
            RectF ringRectF = new RectF();
            ringRectF.left = centerX - ringRadius;
            ringRectF.top = centerY - ringRadius;
            ringRectF.right = centerX + ringRadius;
            ringRectF.bottom = centerY + ringRadius;
            // The ring starts at 12 o'clock and sweeps clockwise in proportion; progress 25 gives
            // 90 degrees.
            canvas.drawArc(ringRectF, -90f, (float) progress / maxProgress * 360, false, ringPaint);
            // The label is centred horizontally, and its baseline sits one text height below the
            // centre, under the rectangle.
            textWidth = textPaint.measureText("长按结束", 0, "长按结束".length());
            canvas.drawText("长按结束", centerX - textWidth / 2, centerY + textHeight, textPaint);
        } else {
            textWidth = textPaint.measureText("长按结束", 0, "长按结束".length());
            canvas.drawText("长按结束", centerX - textWidth / 2, centerY + textHeight, textPaint);
        }
    }

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    public interface FinishListener {
        void onFinish();
    }
}
