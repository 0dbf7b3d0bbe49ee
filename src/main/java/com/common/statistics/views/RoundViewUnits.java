/*
 * Clips a view's drawing to a rounded rectangle with an offscreen layer and a DST_IN mask bitmap.
 * The owner must be a View that implements SuperDrawer and forwards draw and size changes here.
 * updateBitmap paints an opaque rounded rectangle the size of the view. draw paints the owner's
 * normal content into a saved layer through superDraw and then composites the mask so only pixels
 * inside the rectangle remain.
 */
package com.common.statistics.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.View;

public class RoundViewUnits {
    public SuperDrawer owner;

    public float radius;
    public Bitmap roundBitmap;
    public Paint paint;
    /**
     * DST_IN keeps layer pixels only where the mask is opaque, so the corners outside the
     * rectangle become transparent.
     */
    public Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);


    public final Paint layerPaint = new Paint();

    public static interface SuperDrawer {
        public void superDraw(Canvas canvas);
    }

    public RoundViewUnits(SuperDrawer owner) {
        // getView casts the owner to View, so a non-View owner is rejected here.
        if (!View.class.isInstance(owner)) {
            throw new RuntimeException("Not a View");
        }
        this.owner = owner;

        // Layouts skip draw by default; without this the rounding would never run.
        getView().setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);

        // Default radius of 13 dp; e.g. density 3.0 gives 39 pixels.
        radius = 13
                * getView().getResources().getDisplayMetrics().density;

    }

    public final void updateBitmap() {
        View view = getView();
        // Before the first layout the size is zero and no bitmap can be made; onSizeChanged calls
        // this again later.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }

        if (radius <= 0) {
            return;
        }

        // The old mask is freed before a new one of the current size is allocated.
        if (roundBitmap != null && !roundBitmap.isRecycled()) {
            roundBitmap.recycle();
            roundBitmap = null;
        }
        try {
            roundBitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // If allocation failed, the error was printed and draw renders without clipping.
        if (roundBitmap == null) {
            return; // give up
        }

        Canvas canvas = new Canvas(roundBitmap);
        RectF rect = new RectF(0, 0, roundBitmap.getWidth(),
                roundBitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateBitmap();
    }

    public void draw(Canvas canvas) {
        if (roundBitmap != null) {
            View view = getView();
            // The layer isolates the view's content, so the DST_IN pass trims only that content
            // and not what lies below on the canvas.
            int saveCount = canvas.saveLayer(0, 0, view.getWidth(),
                    view.getHeight(), layerPaint,
                    Canvas.ALL_SAVE_FLAG);
            owner.superDraw(canvas);
            paint.setXfermode(xfermode);
            canvas.drawBitmap(roundBitmap, 0, 0, paint);
            // Clearing the mode returns the shared paint to normal drawing for the next
            // updateBitmap.
            paint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        } else {
            owner.superDraw(canvas);
        }
    }

    public void setRadius(float radius) {
        if (this.radius == radius) {
            return;
        }
        this.radius = radius;
        updateBitmap();
        // Schedules a redraw with the new mask.
        getView().invalidate();
    }

    public final View getView() {
        return (View) owner;
    }
}
