/*
 * Scales this frame's exact measured size by factors derived from the screen size in dp, relative
 * to a 360 by 640 dp reference. The constructor reads the attributes and computes widthScale and
 * heightScale once, and onMeasure applies them. fitMode 1 scales the width and keeps the given
 * width-to-height ratio, fitMode 2 does the same from the height, and otherwise each axis is
 * scaled on its own when its flag is set and its spec is EXACTLY. Children are then measured to
 * exactly fill the scaled size minus padding.
 */
package com.telnolor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.fidget.spinner.fun.R;

public class AutoFitLayout extends FrameLayout {

    private float widthScale;

    private float heightScale;

    private float minScale;

    private float maxScale;

    private boolean autoFitWidth;

    private boolean autoFitHeight;

    private int fitMode;

    public AutoFitLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta =
                context.obtainStyledAttributes(attrs, R.styleable.AutoFitLayout);

        autoFitWidth = ta.getBoolean(R.styleable.AutoFitLayout_autoFitWidth, false);
        autoFitHeight = ta.getBoolean(R.styleable.AutoFitLayout_autoFitHeight, false);
        fitMode = ta.getInt(R.styleable.AutoFitLayout_fitMode, 0);
        maxScale = ta.getFloat(R.styleable.AutoFitLayout_maxScale, 0f);
        minScale = ta.getFloat(R.styleable.AutoFitLayout_minScale, 0f);
        ta.recycle();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Scale is the screen width in dp over a 360 dp reference, e.g. 1080 px at density 3 gives
        // 360 dp and a scale of 1. clampScale reads minScale and maxScale, so the
        // attributes must be read first.
        widthScale = clampScale(toDp(dm, dm.widthPixels) / 360);
        // For example 1920 px at density 3 is 640 dp, a scale of 1, while 2400 px gives 800 dp and
        // 1.25.
        heightScale = clampScale(toDp(dm, dm.heightPixels) / 640);
    }

    private float clampScale(float scale) {
        float s = scale;
        // A bound applies only when it is positive. A zero attribute means no limit, and if both
        // are set and max < min both bounds are ignored.
        if (maxScale > 0.0f && maxScale >= minScale) {
            // With minScale 0.8 and maxScale 1.2, a raw scale of 1.5 becomes 1.2 and 0.5 becomes
            // 0.8.
            s = Math.min(s, maxScale);
        }

        if (minScale > 0.0f && (maxScale == 0.0f || maxScale >= minScale)) {
            s = Math.max(s, minScale);
        }

        return s;
    }

    private static float toDp(DisplayMetrics dm, float px) {
        return px / dm.density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wms = MeasureSpec.getMode(widthMeasureSpec);
        int hms = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Both modes need exact specs on both axes, because the ratio is taken from the two given
        // sizes.
        if (wms == MeasureSpec.EXACTLY && hms == MeasureSpec.EXACTLY && fitMode == 1) {
            //Follow width
            float originalWidth = width;
            width = (int) (originalWidth * widthScale);
            // The height keeps the given ratio: a 200 by 100 spec with widthScale 1.5 gives 300 by
            // 150. A zero width gives a zero height.
            height = (int) (width * (height / 1.0f / originalWidth));
        } else if (wms == MeasureSpec.EXACTLY && hms == MeasureSpec.EXACTLY && fitMode == 2) {
            //Follow height
            float originalHeight = height;
            height = (int) (originalHeight * heightScale);
            width = (int) (height * (width / 1.0f / originalHeight));
        } else {

            if (wms == MeasureSpec.EXACTLY && autoFitWidth) {
                width = (int) (width * widthScale);
            } else {
                // Without scaling this takes the spec size for EXACTLY and AT_MOST, and the
                // suggested minimum for UNSPECIFIED.
                width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            }

            if (hms == MeasureSpec.EXACTLY && autoFitHeight) {
                height = (int) (height * heightScale);
            } else {
                height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            }
        }

        setMeasuredDimension(width, height);

        // Children get the content area as an exact size, whatever their own layout params ask
        // for.
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingBottom() - getPaddingTop();
        measureChildren(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
    }
}
