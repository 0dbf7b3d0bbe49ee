/*
 * Orders skins by ascending sort value, so a remote skin with sort 50 lands between the built-ins
 * at 0 and 100.
 */
package com.wm.period.tracker.daily.ui.activities.skin;

import java.util.Comparator;

public class SkinSortComparator implements Comparator<SkinBean> {
    private final SkinActivity activity;

    public SkinSortComparator(SkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(SkinBean o1, SkinBean o2) {
        return o1.getSort() - o2.getSort();
    }
}
