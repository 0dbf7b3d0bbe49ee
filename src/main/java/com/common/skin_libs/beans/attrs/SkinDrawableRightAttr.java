/*
 * Replaces the right compound drawable of a TextView, index 2 of the left, top, right, bottom
 * array, with a skin resource, or with the app's own resource when skinning is off. apply branches
 * on typeName: drawable and mipmap ask SkinManager for an image named resName, and color turns the
 * skin color into a ColorDrawable. When the skin is disabled, these branches call applyFallback,
 * which branches on valueType and loads resId with the stored context. The drawables on the other
 * three sides are read back and kept.
 */
package com.common.skin_libs.beans.attrs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.common.skin_libs.SkinManager;
import com.common.skin_libs.beans.SkinAttr;
import com.common.skin_libs.config.SkinConfig;

public class SkinDrawableRightAttr extends SkinAttr {

    public SkinDrawableRightAttr(Context context) {
        super(context);
    }

    @Override
    public void apply(View view) {
        // Only a TextView has compound drawables. Other views throw in debug builds and are
        // skipped otherwise.
        if (!(view instanceof TextView)) {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException(view.getClass().getName() + "的 drawableRight 没有定义!");
            }
            return;
        }
        TextView tv = (TextView) view;
        // Reading the current array lets slot 2 be swapped while left, top and bottom stay as they
        // were.
        Drawable[] drawables = tv.getCompoundDrawables();
        if ("drawable".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawableLeft = SkinManager.getInstance().getXmlDrawable(resName, null);
                // If the skin has no such image, the current right drawable stays; the app
                // fallback is not used here.
                if (drawableLeft != null) {
                    drawables[2] = drawableLeft;
                    // Bounds must be set before setCompoundDrawables, which does not size the
                    // drawable itself, so the minimum width and height are used.
                    drawables[2].setBounds(0, 0, drawables[2].getMinimumWidth(), drawables[2].getMinimumHeight());
                    tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                }
            } else {
                applyFallback(tv);
            }
        } else if ("mipmap".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawableLeft = SkinManager.getInstance().getDrawable(resName, null);
                if (drawableLeft != null) {
                    drawables[2] = drawableLeft;
                    drawables[2].setBounds(0, 0, drawables[2].getMinimumWidth(), drawables[2].getMinimumHeight());
                    tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                }
            } else {
                applyFallback(tv);
            }
        } else if ("color".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                // When valueType is color, the app color at resId is the default handed to
                // getColor; otherwise the default is 0. A lookup failure is logged, rethrown in
                // debug, and otherwise leaves 0.
                int defaultColor = 0;
                if ("color".equals(valueType)) {
                    try {
                        defaultColor = context.getResources().getColor(resId);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                        if (SkinConfig.debug) {
                            throw new IllegalArgumentException(e);
                        }
                    }
                }

                int color = SkinManager.getInstance().getColor(resName, defaultColor);
                drawables[2] = new ColorDrawable(color);
                // A ColorDrawable has no size of its own, so it becomes a square one text line
                // high. For example, a line height of 36 px gives 0,0,36,36.
                drawables[2].setBounds(0, 0, tv.getLineHeight(), tv.getLineHeight());
                tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            } else {
                applyFallback(tv);
            }
        } else {
            // For an unrecognised typeName, debug builds throw and release builds do nothing.
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }

    /**
     * 皮肤未启用时，使用应用自带的备选资源
     */
    public final void applyFallback(TextView tv) {
        Drawable[] drawables = tv.getCompoundDrawables();
        // valueType, not typeName, decides this branch, so the fallback can be a color even for an
        // image attribute.
        if ("color".equals(valueType)) {
            int defaultColor = 0;
            try {
                defaultColor = context.getResources().getColor(resId);
            } catch (Resources.NotFoundException e) {
                // If the color is missing outside debug, 0 remains and a transparent square fills
                // the right slot.
                e.printStackTrace();
                if (SkinConfig.debug) {
                    throw new IllegalArgumentException(e);
                }
            }
            drawables[2] = new ColorDrawable(defaultColor);
            drawables[2].setBounds(0, 0, tv.getLineHeight(), tv.getLineHeight());
            tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        } else if ("drawable".equals(valueType) || "mipmap".equals(valueType)) {
            // Drawable and mipmap fallbacks both go through Context.getDrawable. If that fails
            // outside debug, null remains and the right slot is untouched.
            Drawable defaultDrawable = null;
            try {
                defaultDrawable = context.getDrawable(resId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                if (SkinConfig.debug) {
                    throw new IllegalArgumentException(e);
                }
            }
            if (defaultDrawable != null) {
                drawables[2] = defaultDrawable;
                drawables[2].setBounds(0, 0, drawables[2].getMinimumWidth(), drawables[2].getMinimumHeight());
                tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
        } else {
            // For an unknown valueType, debug builds throw; otherwise the view is left unchanged.
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }
}
