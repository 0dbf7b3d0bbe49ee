/*
 * Re-skins a SeekBar's progress drawable. apply handles only typeName drawable: with skinning
 * enabled it fetches an XML drawable by resName from SkinManager, otherwise
 * applyLocalProgressDrawable loads resId from the context. Views that are not SeekBars and other
 * types throw in debug builds and are ignored otherwise.
 */
package com.common.skin_libs.beans.attrs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import com.common.skin_libs.SkinManager;
import com.common.skin_libs.beans.SkinAttr;
import com.common.skin_libs.config.SkinConfig;

public class SkinProgressDrawable extends SkinAttr {

    public SkinProgressDrawable(Context context) {
        super(context);
    }

    @Override
    public void apply(View view) {
        // Views that are not SeekBars are rejected: they throw under SkinConfig.debug and return
        // quietly otherwise.
        if (!(view instanceof SeekBar)) {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException(view.getClass().getName() + "的 progressDrawable 没有定义!");
            } else {
                return;
            }
        }
        if ("drawable".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawable = SkinManager.getInstance().getXmlDrawable(resName, null);
                // A null result keeps the SeekBar's current progress drawable.
                if (drawable != null) {
                    ((SeekBar) view).setProgressDrawable(drawable);
                }
            } else {
                applyLocalProgressDrawable((SeekBar) view);
            }
        } else {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }

    /**
     * Local fallback keyed on valueType rather than typeName; only drawable values are handled.
     */
    public final void applyLocalProgressDrawable(SeekBar seekBar) {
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
            // When the lookup fails outside debug, drawable stays null and the SeekBar is not
            // touched.
            if (drawable != null) {
                seekBar.setProgressDrawable(drawable);
            }
        } else {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }
}
