package com.common.skin_libs.beans.xml;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;

/**
 * One <item> of a layer-list. Each field starts at the value LayerDrawable itself uses for an
 * unset layer (no id, no gravity, zero insets, start/end undefined, intrinsic width and height),
 * so build() can pass every field on.
 */
public class LayerListItem {
    public int id = View.NO_ID;
    public int gravity = Gravity.NO_GRAVITY;
    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;
    public int start = LayerDrawable.INSET_UNDEFINED;
    public int end = LayerDrawable.INSET_UNDEFINED;
    public int width = -1;
    public int height = -1;
    public Drawable drawable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
