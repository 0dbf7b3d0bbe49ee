/*
 * Re-skins the thumb of a SwitchCompat. apply handles only typeName drawable. It takes an XML
 * drawable by resName from SkinManager when skinning is enabled, and otherwise calls
 * applyLocalThumb, which loads resId from the context. Both paths call refreshDrawableState after
 * setting the thumb. Other view classes and types throw in debug builds and are skipped otherwise.
 */
package com.common.skin_libs.beans.attrs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.common.skin_libs.SkinManager;
import com.common.skin_libs.beans.SkinAttr;
import com.common.skin_libs.config.SkinConfig;

public class SkinThumbAttr extends SkinAttr {
    public SkinThumbAttr(Context context) {
        super(context);
    }

    @Override
    public void apply(View view) {
        if (!(view instanceof SwitchCompat)) {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException(view.getClass().getName() + "的 thumb 没有定义!");
            } else {
                return;
            }
        }
        if ("drawable".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawable = SkinManager.getInstance().getXmlDrawable(resName, null);
                if (drawable != null) {
                    ((SwitchCompat) view).setThumbDrawable(drawable);
                    // Refreshing the drawable state hands the new thumb the switch's current
                    // state, such as checked or pressed.
                    view.refreshDrawableState();
                }
            } else {
                applyLocalThumb((SwitchCompat) view);
            }
        } else {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }

    /**
     * Branches on valueType, not typeName. Any value other than drawable throws in debug and does
     * nothing otherwise.
     */
    public final void applyLocalThumb(SwitchCompat switchCompat) {
        if ("drawable".equals(valueType)) {
            Drawable drawable = null;
            try {
                drawable = context.getDrawable(resId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                if (SkinConfig.debug) {
                    throw new IllegalArgumentException(e);
                }
            }
            // A null drawable, from a lookup that failed outside debug, leaves the old thumb in
            // place.
            if (drawable != null) {
                switchCompat.setThumbDrawable(drawable);
                switchCompat.refreshDrawableState();
            }
        } else {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }
}
