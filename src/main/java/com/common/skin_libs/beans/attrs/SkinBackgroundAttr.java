package com.common.skin_libs.beans.attrs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.common.skin_libs.SkinManager;
import com.common.skin_libs.beans.SkinAttr;
import com.common.skin_libs.config.SkinConfig;

/**
 * Skins the background of any view from a drawable, mipmap or color resource.
 */
public class SkinBackgroundAttr extends SkinAttr {
    public SkinBackgroundAttr(Context context) {
        super(context);
    }

    /**
     * The skin lookup branches on typeName, while the local fallback branches on valueType.
     */
    @Override
    public void apply(View view) {
        if ("drawable".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawable = SkinManager.getInstance().getXmlDrawable(resName, null);
                // If the skin has no matching drawable, the current background stays.
                if (drawable != null) {
                    view.setBackground(drawable);
                }
            } else {
                applyLocalBackground(view);
            }
        } else if ("mipmap".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawable = SkinManager.getInstance().getDrawable(resName, null);
                if (drawable != null) {
                    view.setBackground(drawable);
                }
            } else {
                applyLocalBackground(view);
            }
        } else if ("color".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                // Only a "color" attribute passes its local color along with resName. Otherwise,
                // or when the lookup fails, 0 is passed.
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
                view.setBackgroundColor(SkinManager.getInstance().getColor(resName, originColor));
            } else {
                applyLocalBackground(view);
            }
        } else {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }

    /**
     * Restores the background from the app's own resources. A failed drawable lookup leaves the
     * background unchanged.
     */
    public final void applyLocalBackground(View view) {
        if ("color".equals(valueType)) {
            int color = 0;
            try {
                color = context.getResources().getColor(resId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                if (SkinConfig.debug) {
                    throw new IllegalArgumentException(e);
                }
            }
            view.setBackgroundColor(color);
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
            if (drawable != null) {
                view.setBackground(drawable);
            }
        } else {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }
}
