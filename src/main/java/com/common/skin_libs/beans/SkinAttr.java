/*
 * Holds one skinnable attribute recorded for a view: the skin resource to look up by type and
 * name, and a fallback resource id with its type from the app's own resources. Subclasses
 * implement apply to push the chosen resource onto a view, and they use the stored context to load
 * fallbacks.
 */
package com.common.skin_libs.beans;

import android.content.Context;
import android.view.View;

/**
 * 换肤属性
 */
public abstract class SkinAttr {

    /**
     * 属性名称
     */
    public String attrName;

    /**
     * 属性值，用于错误提示
     */
    public String value;

    /**
     * 引用资源类型，如 drawable、mipmap、color
     */
    public String typeName;

    /**
     * 引用资源名称，用于从皮肤中查找资源
     */
    public String resName;

    /**
     * 备选值对应的资源类型，如 color、mipmap、drawable
     */
    public String valueType;

    /**
     * 备选值对应的资源id
     */
    public int resId;

    public SkinAttr(Context context) {
        this.context = context;
    }

    public Context context;

    /**
     * 所有换肤视图属性的基础执行方法
     *
     * @param view SkinItem ->View
     */
    public abstract void apply(View view);

    @Override
    public String toString() {
        // Only the lookup fields are printed; value, valueType and resId are left out.
        return "SkinAttr{" +
                "attrName='" + attrName + '\'' +
                ", typeName='" + typeName + '\'' +
                ", resName='" + resName + '\'' +
                '}';
    }
}
