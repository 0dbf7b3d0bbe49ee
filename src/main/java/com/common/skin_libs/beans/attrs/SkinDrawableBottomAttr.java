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
 * Skins the bottom compound drawable of a TextView. Only slot 3 is replaced; the left, top and
 * right drawables are passed back unchanged.
 */
public class SkinDrawableBottomAttr extends SkinAttr {

    public SkinDrawableBottomAttr(Context context) {
        super(context);
    }

    /**
     * The skin lookup branches on typeName, but the local path in applyLocalBottomDrawable
     * branches on valueType. If the view is not a TextView, debug builds throw and other builds
     * leave it untouched.
     */
    @Override
    public void apply(View view) {
        if (!(view instanceof TextView)) {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException(view.getClass().getName() + "的 drawableBottom 没有定义!");
            } else {
                return;
            }
        }
        TextView textView = (TextView) view;
        // Array order is left, top, right, bottom, so index 3 is the bottom slot.
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        if ("drawable".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawable = SkinManager.getInstance().getXmlDrawable(resName, null);
                // If the skin lacks this drawable, the current bottom drawable stays; the local
                // resource is not used in its place.
                if (drawable != null) {
                    compoundDrawables[3] = drawable;
                    // setCompoundDrawables draws with the bounds already on the drawable, so they
                    // are set to its minimum size first.
                    compoundDrawables[3].setBounds(0, 0, compoundDrawables[3].getMinimumWidth(), compoundDrawables[3].getMinimumHeight());
                    textView.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
                }
            } else {
                applyLocalBottomDrawable(textView);
            }
        } else if ("mipmap".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawable = SkinManager.getInstance().getDrawable(resName, null);
                if (drawable != null) {
                    compoundDrawables[3] = drawable;
                    compoundDrawables[3].setBounds(0, 0, compoundDrawables[3].getMinimumWidth(), compoundDrawables[3].getMinimumHeight());
                    textView.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
                }
            } else {
                applyLocalBottomDrawable(textView);
            }
        } else if ("color".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                // Stays 0 unless the attribute came from a color resource that resolves. It is
                // then passed to getColor together with resName.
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
                compoundDrawables[3] = new ColorDrawable(color);
                compoundDrawables[3].setBounds(0, 0, textView.getLineHeight(), textView.getLineHeight());
                textView.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
            } else {
                applyLocalBottomDrawable(textView);
            }
        } else {
            // For an unknown typeName, debug builds throw and other builds change nothing.
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }

    /**
     * Restores the bottom drawable from the app's own resources, choosing the branch by valueType.
     */
    public final void applyLocalBottomDrawable(TextView textView) {
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        if ("color".equals(valueType)) {
            // Stays 0, which is fully transparent, if resId cannot be resolved outside debug
            // builds.
            int color = 0;
            try {
                color = context.getResources().getColor(resId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                if (SkinConfig.debug) {
                    throw new IllegalArgumentException(e);
                }
            }
            compoundDrawables[3] = new ColorDrawable(color);
            compoundDrawables[3].setBounds(0, 0, textView.getLineHeight(), textView.getLineHeight());
            textView.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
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
                compoundDrawables[3] = drawable;
                compoundDrawables[3].setBounds(0, 0, compoundDrawables[3].getMinimumWidth(), compoundDrawables[3].getMinimumHeight());
                textView.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
            }
        } else {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }
}
