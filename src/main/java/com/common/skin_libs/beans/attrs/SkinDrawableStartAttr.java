/*
 * Replaces the first compound drawable of a TextView, index 0 of getCompoundDrawables, which is
 * the left side of the left, top, right, bottom array, with a skin resource or, when skinning is
 * off, an app resource. apply branches on typeName: drawable and mipmap load an image named
 * resName from SkinManager, and color builds a ColorDrawable. With the skin disabled, those
 * branches delegate to applyFallback, which branches on valueType and loads resId via the context.
 * The other three drawables are read back and kept.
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
 * 换肤属性：图片起始位置
 */
public class SkinDrawableStartAttr extends SkinAttr {


    public SkinDrawableStartAttr(Context context) {
        super(context);
    }

    @Override
    public void apply(View view) {
        // Compound drawables belong to TextView. Any other view makes debug builds throw and is
        // skipped in release.
        if (!(view instanceof TextView)) {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException(view.getClass().getName() + "的 drawableStart 没有定义!");
            }
            return;
        }
        TextView tv = (TextView) view;
        // The existing array is read so that only slot 0 is replaced.
        Drawable[] drawables = tv.getCompoundDrawables();
        if ("drawable".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawableStart = SkinManager.getInstance().getXmlDrawable(resName, null);
                // A null skin result keeps the current drawable at slot 0 and does not trigger the
                // fallback.
                if (drawableStart != null) {
                    drawables[0] = drawableStart;
                    // The drawable must already have bounds when passed to setCompoundDrawables,
                    // so they are taken from its minimum size.
                    drawables[0].setBounds(0, 0, drawables[0].getMinimumWidth(), drawables[0].getMinimumHeight());
                    tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                }

            } else {
                applyFallback(tv);
            }
        } else if ("mipmap".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawableStart = SkinManager.getInstance().getDrawable(resName, null);
                if (drawableStart != null) {
                    drawables[0] = drawableStart;
                    drawables[0].setBounds(0, 0, drawables[0].getMinimumWidth(), drawables[0].getMinimumHeight());
                    tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                }
            } else {
                applyFallback(tv);
            }
        } else if ("color".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                int defaultColor = 0;
                // The app color at resId serves as the getColor default only for a color
                // valueType; other types leave 0. A failed lookup is logged, rethrown under debug,
                // and otherwise leaves 0.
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
                drawables[0] = new ColorDrawable(color);
                // A ColorDrawable has no intrinsic size, so it is given a square one line high.
                // For example, a line height of 42 px gives 0,0,42,42. The bounds of any drawable
                // it replaces are not reused.
                drawables[0].setBounds(0, 0, tv.getLineHeight(), tv.getLineHeight());
                tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            } else {
                applyFallback(tv);
            }
        } else {
            // For an unknown typeName, debug builds throw; otherwise slot 0 stays as it was.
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
        // The choice here follows valueType, so the fallback kind can differ from typeName.
        if ("color".equals(valueType)) {
            int defaultColor = 0;
            try {
                defaultColor = context.getResources().getColor(resId);
            } catch (Resources.NotFoundException e) {
                // Outside debug, a missing color leaves 0, and slot 0 gets a transparent square.
                e.printStackTrace();
                if (SkinConfig.debug) {
                    throw new IllegalArgumentException(e);
                }
            }
            drawables[0] = new ColorDrawable(defaultColor);
            drawables[0].setBounds(0, 0, tv.getLineHeight(), tv.getLineHeight());
            tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        } else if ("drawable".equals(valueType) || "mipmap".equals(valueType)) {
            // Drawable and mipmap fallbacks both load with Context.getDrawable. A failure outside
            // debug leaves null, and slot 0 is not changed.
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
            // For an unknown valueType, debug builds throw; otherwise nothing happens.
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }

}
