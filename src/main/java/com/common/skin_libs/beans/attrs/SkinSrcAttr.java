/*
 * Re-skins an ImageView's image. apply branches on typeName: drawable goes through
 * SkinManager.getXmlDrawable, mipmap through SkinManager.getDrawable, and color wraps
 * SkinManager.getColor in a ColorDrawable. Each branch falls back to applyLocalSrc when skinning
 * is disabled. applyLocalSrc reloads the resource by resId and branches on valueType, so a mipmap
 * value is loaded through context.getDrawable like a drawable. Only the image drawable is set;
 * other view state is left alone.
 */
package com.common.skin_libs.beans.attrs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.common.skin_libs.SkinManager;
import com.common.skin_libs.beans.SkinAttr;
import com.common.skin_libs.config.SkinConfig;

public class SkinSrcAttr extends SkinAttr {
    public SkinSrcAttr(Context context) {
        super(context);
    }

    @Override
    public void apply(View view) {
        // A view that is not an ImageView throws under SkinConfig.debug and is quietly skipped
        // otherwise.
        if (!(view instanceof ImageView)) {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException(view.getClass().getName() + "的 src 没有定义!");
            } else {
                return;
            }
        }
        if ("drawable".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawable = SkinManager.getInstance().getXmlDrawable(resName, null);
                // If no skin drawable is found, the current image stays in place.
                if (drawable != null) {
                    ((ImageView) view).setImageDrawable(drawable);
                }
            } else {
                applyLocalSrc((ImageView) view);
            }
        } else if ("mipmap".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawable = SkinManager.getInstance().getDrawable(resName, null);
                if (drawable != null) {
                    ((ImageView) view).setImageDrawable(drawable);
                }
            } else {
                applyLocalSrc((ImageView) view);
            }
        } else if ("color".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                // originColor is 0 unless valueType is color and the app resource resolves. In
                // release, a missing resource also leaves it at 0.
                int originColor = 0;
                if ("color".equals(valueType)) {
                    try {
                        originColor = context.getResources().getColor(resId);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                        if (SkinConfig.debug) {
                            throw new IllegalArgumentException(e);
                        }
                    }
                }
                // The resolved int is wrapped in a ColorDrawable because setImageDrawable takes a
                // Drawable, not a color value.
                int color = SkinManager.getInstance().getColor(resName, originColor);
                ((ImageView) view).setImageDrawable(new ColorDrawable(color));
            } else {
                applyLocalSrc((ImageView) view);
            }
        } else {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }

    /**
     * Fallback used when skinning is off; it reads only the app's own resources by resId and never
     * calls SkinManager.
     */
    public final void applyLocalSrc(ImageView imageView) {
        if ("color".equals(valueType)) {
            // A failed color lookup in release leaves color at 0, so the image becomes a
            // ColorDrawable of 0, which is fully transparent.
            int color = 0;
            try {
                color = context.getResources().getColor(resId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                if (SkinConfig.debug) {
                    throw new IllegalArgumentException(e);
                }
            }
            imageView.setImageDrawable(new ColorDrawable(color));
        } else if ("drawable".equals(valueType) || "mipmap".equals(valueType)) {
            Drawable drawable = null;
            try {
                drawable = context.getDrawable(resId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                if (SkinConfig.debug) {
                    throw new IllegalArgumentException(e);
                }
            }
            // A null drawable here means the lookup threw outside debug, and the image is left
            // unchanged.
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            }
        } else {
            // Any other valueType is an error in debug and does nothing in release.
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }
}
