/*
 * Rounds the corners of a host view that implements SuperDrawer. The host's draw() calls
 * drawMasked. That method renders the host's normal drawing into an offscreen layer and keeps only
 * the pixels under a rounded-rectangle mask bitmap. The mask is rebuilt on size changes and on
 * radius changes. Until the host has a non-zero size, or whenever the radius is zero or less or
 * allocation fails, the mask is null and the host draws unclipped.
 */
package com.wm.period.tracker.daily.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.View;

/**
 * Clips a host View to rounded corners with a mask bitmap.
 */
public class RoundDecorator {
    public Bitmap maskBitmap;
    public Paint maskPaint;
    public float radius;
    /**
     * DST_IN keeps the already drawn content only where the mask is opaque. The pixels outside the
     * rounded rectangle become transparent.
     */
    public Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public SuperDrawer host;

    // paint for canvas.saveLayer()
    public final Paint layerPaint = new Paint();

    /**
     * @param host the View to decorate
     */
    public RoundDecorator(SuperDrawer host) {
        if(!View.class.isInstance(host)) {
            throw new IllegalArgumentException("view is not a View - -b, you know what I mean, don't you?");
        }

        this.host = host;

        // ViewGroups skip draw() by default. Turning this off makes sure the masking draw path
        // runs.
        getHostView().setWillNotDraw(false);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(Color.WHITE);

        final float defaultRadius = 10;
        // The default is 10dp converted to pixels. At a density of 2 this gives a radius of 20px.
        radius = defaultRadius * getHostView().getResources().getDisplayMetrics().density;
    }

    public void drawMasked(Canvas canvas){
        if(maskBitmap != null) {
            View view = getHostView();

            // The separate layer confines the DST_IN blend to the host's own pixels, so the
            // content behind the view is not erased.
            final int saveMask = canvas.saveLayer(0, 0, view.getWidth(), view.getHeight(),
                    layerPaint, Canvas.ALL_SAVE_FLAG);

            host.superDraw(canvas);

            maskPaint.setXfermode(maskXfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            // The transfer mode is cleared again because the same paint fills the mask in
            // updateMask, which needs normal drawing.
            maskPaint.setXfermode(null);

            canvas.restoreToCount(saveMask);
        } else {
            host.superDraw(canvas);
        }
    }

    /**
     * Sets the corner radius of the mask in pixels.
     *
     * @param value radius in px
     */
    public void setRadius(float value) {
        if(this.radius == value) return;

        this.radius = value;
        updateMask();
        getHostView().invalidate();
    }

    /**
     * 更新蒙板
     */
    public final void updateMask() {
        View view = getHostView();
        // Before layout the width is 0, so nothing is built here. onSizeChanged builds the mask
        // later with whatever radius is current then.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }

        if(radius <= 0) {
            if(maskBitmap != null && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
            }
            maskBitmap = null;
            return;
        }

        if(maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        try {
            // If allocation throws, maskBitmap stays null after the recycle above, and drawMasked
            // falls back to plain drawing.
            maskBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        } catch(Throwable e) {
            e.printStackTrace();
        }

        if(maskBitmap == null) return;

        Canvas canvas = new Canvas(maskBitmap);

        RectF bounds = new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
        canvas.drawRoundRect(bounds, radius, radius, maskPaint);
    }

    public final View getHostView() {
        return (View) host;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh){
        updateMask();
    }

    public interface SuperDrawer {
        void superDraw(Canvas canvas);
    }
}
