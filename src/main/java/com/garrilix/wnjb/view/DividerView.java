/*
 * Draws a single dashed line through the middle of the view. The line runs across the width when
 * orientation is HORIZONTAL and down the height otherwise. Dash length, gap, thickness, colour and
 * orientation come from XML attributes read once in the constructor.
 */
package com.garrilix.wnjb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garrilix.wnjb.R;

/**
 * 分割线
 */

public class DividerView extends View {

    /**
     * Any orientation value other than 0 draws a vertical line.
     */
    public static int HORIZONTAL = 0;
    private final Paint paint;
    private final int orientation;

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.DividerView, 0, 0);

        int dashGap;
        int dashWidth;
        int lineHeight;
        int lineColor;

        // recycle runs in finally, so the styled attributes are released even if a read throws.
        try {
            // Defaults are raw pixels, not dp: 5 px dashes with 5 px gaps, 3 px thick, gray.
            dashGap = typedArray.getDimensionPixelSize(R.styleable.DividerView_dv_dashGap, 5);
            dashWidth = typedArray.getDimensionPixelSize(R.styleable
                    .DividerView_dv_width, 5);
            lineHeight = typedArray.getDimensionPixelSize(R.styleable
                    .DividerView_dv_height, 3);
            lineColor = typedArray.getColor(R.styleable.DividerView_dv_color, Color.GRAY);
            orientation = typedArray.getInt(R.styleable.DividerView_dv_orientation, HORIZONTAL);
        } finally {
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineHeight);
        paint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == HORIZONTAL) {
            // The stroke is centred on the middle line, so a 3 px line in a 10 px tall view spans
            // y 3.5 to 6.5.
            float centerVertical = this.getHeight() * 0.5f;
            canvas.drawLine(0, centerVertical, this.getWidth(), centerVertical, paint);
        } else {
            float centerHorizontal = this.getWidth() * 0.5f;
            canvas.drawLine(centerHorizontal, 0, centerHorizontal, this.getHeight(), paint);
        }
    }
}
