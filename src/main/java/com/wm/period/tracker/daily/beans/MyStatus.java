/*
 * Mutable holder for a name, an image string, an int selectBg and two flags, isSelected and
 * isSingle. The no-arg constructor leaves the strings null, the int 0 and both flags false.
 */
package com.wm.period.tracker.daily.beans;

public class MyStatus {

    private String image;
    private String name;
    private int selectBg;
    private boolean isSelected;
    private boolean isSingle;

    public MyStatus() {
    }

    /**
     * The arguments come name first, then image, unlike the field order. Both are Strings, so
     * swapping them still compiles.
     */
    public MyStatus(String name, String image, int selectBg, boolean isSelected, boolean isSingle) {
        this.name = name;
        this.image = image;
        this.selectBg = selectBg;
        this.isSelected = isSelected;
        this.isSingle = isSingle;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getSelectBg() {
        return selectBg;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectBg(int selectBg) {
        this.selectBg = selectBg;
    }

    /**
     * The boolean setters drop the "is" prefix, so isSelected and setSelected form a bean property
     * named "selected".
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }
}
