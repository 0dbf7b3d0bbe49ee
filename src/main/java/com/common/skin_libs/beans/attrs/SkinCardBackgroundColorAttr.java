package com.common.skin_libs.beans.attrs;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.common.skin_libs.SkinManager;
import com.common.skin_libs.beans.SkinAttr;
import com.common.skin_libs.config.SkinConfig;

/**
 * Skins the card background color of a CardView. Only "color" resources are handled.
 */
public class SkinCardBackgroundColorAttr extends SkinAttr {
    public SkinCardBackgroundColorAttr(Context context) {
        super(context);
    }

    @Override
    public void apply(View view) {
        if (!(view instanceof CardView)) {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException(view.getClass().getName() + "的 cardBackgroundColor 没有定义!");
            } else {
                return;
            }
        }
        if ("color".equals(typeName)) {
            if (SkinManager.getInstance().isSkinEnabled()) {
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
                ((CardView) view).setCardBackgroundColor(SkinManager.getInstance().getColor(resName, originColor));
            } else {
                applyLocalCardBackgroundColor((CardView) view);
            }
        } else {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }

    /**
     * Restores the card color from resId.
     */
    public final void applyLocalCardBackgroundColor(CardView cardView) {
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
            cardView.setCardBackgroundColor(color);
        } else {
            if (SkinConfig.debug) {
                throw new IllegalArgumentException("未定义类型: " + valueType + ", " + value);
            }
        }
    }
}
