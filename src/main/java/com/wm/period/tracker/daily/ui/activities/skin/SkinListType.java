/*
 * Captures the generic List<SkinBean> type so Gson can parse the remote skin array.
 */
package com.wm.period.tracker.daily.ui.activities.skin;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SkinListType extends TypeToken<List<SkinBean>> {
    private final SkinActivity activity;

    public SkinListType(SkinActivity activity) {
        this.activity = activity;
    }
}
