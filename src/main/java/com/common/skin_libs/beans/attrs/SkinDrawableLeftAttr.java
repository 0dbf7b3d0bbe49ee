/*
 * Sets the left compound drawable (index 0 of getCompoundDrawables) of a TextView from the current
 * skin, or from the app's own resource when skinning is off. apply chooses by typeName: drawable
 * and mipmap fetch an image by resName from SkinManager, and color wraps the skin color in a
 * ColorDrawable. With skinning disabled, those branches call applyFallback, which chooses by
 * valueType and loads resId through the context. Both color paths go through setColorBounds, so a
 * new color block keeps the size of the icon it replaces. The top, right and bottom drawables are
 * passed back unchanged.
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

/**
 * 换肤属性：图片左侧
 */
public class SkinDrawableLeftAttr extends SkinAttr {


    public SkinDrawableLeftAttr(Context context) {
        super(context);
    }

    /**
     * A color drawable has no intrinsic size, so it takes the bounds of the drawable it replaces,
     * or a square of the text line height when there is none.
     */
    private static void setColorBounds(Drawable colorDrawable, Drawable previous, TextView tv) {
        // Example: a previous left icon at 0,0,24,24 makes the color block 24 by 24. With no
        // previous drawable and a line height of 40, the bounds become 0,0,40,40. Empty bounds
        // count as none.
        if (previous != null && !previous.getBounds().isEmpty()) {
            colorDrawable.setBounds(previous.getBounds());
        } else {
            int size = tv.getLineHeight();
            colorDrawable.setBounds(0, 0, size, size);
        }
    }

    @Override
    public void apply(View view) {
        // Compound drawables exist only on TextView. Other views make debug builds throw and are
        // otherwise ignored.
        if (!(view instanceof TextView)) {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException(view.getClass().getName() + "的 drawableLeft 没有定义!");
            }
            return;
        }
        TextView tv = (TextView) view;
        // The current drawables are read so that only slot 0 changes and the other three sides are
        // preserved.
        Drawable[] drawables = tv.getCompoundDrawables();
        if ("drawable".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawableLeft = SkinManager.getInstance().getXmlDrawable(resName, null);
                // A null skin lookup keeps the current left drawable; it does not fall back to the
                // app resource.
                if (drawableLeft != null) {
                    drawables[0] = drawableLeft;
                    // setCompoundDrawables draws with the bounds the drawable already has, so they
                    // are taken from its minimum width and height.
                    drawables[0].setBounds(0, 0, drawables[0].getMinimumWidth(), drawables[0].getMinimumHeight());
                    tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                }

            } else {
                applyFallback(tv);
            }
        } else if ("mipmap".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawableLeft = SkinManager.getInstance().getDrawable(resName, null);
                if (drawableLeft != null) {
                    drawables[0] = drawableLeft;
                    drawables[0].setBounds(0, 0, drawables[0].getMinimumWidth(), drawables[0].getMinimumHeight());
                    tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                }
            } else {
                applyFallback(tv);
            }
        } else if ("color".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                // The default for getColor is the app color at resId, and only when valueType is
                // color; otherwise it is 0. A missing resource is logged, rethrown under debug,
                // and otherwise leaves 0.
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
                // The old left drawable is saved before slot 0 is overwritten, so its bounds can
                // be copied.
                Drawable previousLeft = drawables[0];
                drawables[0] = new ColorDrawable(color);
                setColorBounds(drawables[0], previousLeft, tv);
                tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            } else {
                applyFallback(tv);
            }
        } else {
            // For an unknown typeName, debug builds throw; release builds leave the view as it is.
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
        // The fallback is chosen by valueType rather than typeName, so its kind can differ from
        // the skin resource.
        if ("color".equals(valueType)) {
            int defaultColor = 0;
            try {
                defaultColor = context.getResources().getColor(resId);
            } catch (Resources.NotFoundException e) {
                // Outside debug, a failed lookup leaves 0, so the left slot gets a transparent
                // color block.
                e.printStackTrace();
                if (SkinConfig.debug) {
                    throw new IllegalArgumentException(e);
                }
            }
            Drawable previousLeft = drawables[0];
            drawables[0] = new ColorDrawable(defaultColor);
            setColorBounds(drawables[0], previousLeft, tv);
            tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        } else if ("drawable".equals(valueType) || "mipmap".equals(valueType)) {
            // Drawable and mipmap fallbacks share one path through Context.getDrawable. If the
            // lookup fails outside debug, the value stays null and slot 0 is left alone.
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
                drawables[0] = defaultDrawable;
                drawables[0].setBounds(0, 0, drawables[0].getMinimumWidth(), drawables[0].getMinimumHeight());
                tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
        } else {
            // For an unknown valueType, debug builds throw; otherwise nothing is changed.
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }
}
