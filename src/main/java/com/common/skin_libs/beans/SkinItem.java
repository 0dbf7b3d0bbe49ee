/*
 * Pairs one view with the skin attributes recorded for it, so a skin change can reapply them by
 * calling each attribute's apply against that view, in list order.
 */
package com.common.skin_libs.beans;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 换肤项目
 * 每一个对象对应一个View的换肤实例
 */
public class SkinItem {

    public View view;
    public List<SkinAttr> attrs = new ArrayList<>();

    /**
     * 应用当前 SkinItem 控制View的换肤实例
     */
    public void applyAttrs() {
        // A null or empty list leaves the view untouched, and the view is passed on as is.
        if (attrs != null && !attrs.isEmpty()) {
            for (SkinAttr attr : attrs) {
                attr.apply(view);
            }
        }
    }

    /**
     * 遍历属性，不做任何处理
     */
    public void visitAttrs() {
        if (attrs != null && !attrs.isEmpty()) {
            for (SkinAttr attr : attrs) {
            }
        }
    }

    @Override
    public String toString() {
        return "SkinItem{" +
                "view=" + view +
                ", attrs=" + attrs +
                '}';
    }
}
