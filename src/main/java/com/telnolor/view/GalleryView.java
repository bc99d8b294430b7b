/*
 * Gallery that, once setScaled(true) is called, pushes each child back along the camera's z axis
 * in proportion to its horizontal distance from the gallery's center, so items look smaller away
 * from the middle. The center is cached in onSizeChanged and read for every child in
 * getChildStaticTransformation.
 */
package com.telnolor.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

public class GalleryView extends Gallery {

    private Camera camera = new Camera();

    private int maxRotationAngle = 45;

    private int maxZoom = -120;

    private int centerX;

    private boolean scaled;

    public GalleryView(Context context) {
        super(context);
        // Without this flag the parent never calls getChildStaticTransformation.
        this.setStaticTransformationsEnabled(true);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setStaticTransformationsEnabled(true);
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }

    private int getCenterOfCoverflow() {
        // Midpoint of the content area: width 500 with padding 10 and 30 gives 460 / 2 + 10 = 240.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        ((BaseAdapter)getAdapter()).notifyDataSetChanged();


        // With scaling off, t is returned as it was passed in.
        if (scaled) {
            final int childCenter = child.getLeft() + child.getWidth() / 2;

            t.clear();
            t.setTransformationType(Transformation.TYPE_BOTH);

            // centerX stays 0 until the first onSizeChanged.
            int distance = Math.abs(centerX - childCenter);
            // Each child must be a FrameLayout, or this cast throws.
            FrameLayout frame = (FrameLayout) child;
            camera.save();
            // 获取内部矩阵
            final Matrix matrix = t.getMatrix();

            // The pivot falls on the child's center only when these are pixel sizes.
            int layoutHeight = frame.getLayoutParams().height;
            int layoutWidth = frame.getLayoutParams().width;

            // A child 200 px from the center moves 100 units away, and the centered child is left
            // at depth 0.
            camera.translate(0.0f, 0.0f, distance / 2.0f);
            // 将摄像头内矩阵导入到，内部矩阵中
            camera.getMatrix(matrix);

            // Transform around the child's center
            int pivotY = layoutHeight / 2;
            int pivotX = layoutWidth / 2;
            // Moving the pivot to the origin first and back afterwards makes the depth change
            // shrink around the pivot, not the top-left corner.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);

            // Undoes the translate so the next child starts from an untouched camera.
            camera.restore();

        }

        return true;
    }

    public int getMaxRotationAngle() {
        return maxRotationAngle;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.centerX = getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setMaxRotationAngle(int maxRotationAngle) {
        this.maxRotationAngle = maxRotationAngle;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setScaled(boolean scaled) {
        this.scaled = scaled;
    }
}
