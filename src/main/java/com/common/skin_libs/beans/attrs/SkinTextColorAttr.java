/*
 * Re-skins a TextView's text color. apply accepts only typeName color. With skinning enabled, it
 * resolves the local color by resId as originColor and asks SkinManager.getColor for the color
 * named resName. Otherwise, applyLocalTextColor sets the app's own color. Wrong view classes and
 * unknown types throw in debug builds and are ignored otherwise.
 */
package com.common.skin_libs.beans.attrs;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.common.skin_libs.SkinManager;
import com.common.skin_libs.beans.SkinAttr;
import com.common.skin_libs.config.SkinConfig;

public class SkinTextColorAttr extends SkinAttr {
    public SkinTextColorAttr(Context context) {
        super(context);
    }

    @Override
    public void apply(View view) {
        // The instanceof test accepts any TextView subclass, such as Button or EditText, since
        // setTextColor is declared on TextView.
        if (!(view instanceof TextView)) {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException(view.getClass().getName() + "的 TextColor 没有定义!");
            } else {
                return;
            }
        }
        if ("color".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                // Stays 0 when valueType is not color or, in release, when the resource is
                // missing.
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
                int color = SkinManager.getInstance().getColor(resName, originColor);
                ((TextView) view).setTextColor(color);
            } else {
                applyLocalTextColor((TextView) view);
            }
        } else {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }

    /**
     * Fallback path for disabled skinning; it uses only the app resources and never SkinManager.
     */
    public final void applyLocalTextColor(TextView textView) {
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
            // After a lookup failure in release, this still runs with color 0, which makes the
            // text fully transparent.
            textView.setTextColor(color);
        } else {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }
}
