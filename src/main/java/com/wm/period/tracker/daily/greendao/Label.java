/*
 * One label text with an int use count. The text is the LABEL table's key in LabelDao, so each
 * label appears in at most one row.
 */
package com.wm.period.tracker.daily.greendao;

public class Label {
    /**
     * 标签
     */
    private String label;
    /**
     * 次数
     */
    private int times;

    public Label(String label, int times) {
        this.label = label;
        this.times = times;
    }

    public Label() {
    }

    public String getLabel() {
        return label;
    }

    public int getTimes() {
        return times;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
