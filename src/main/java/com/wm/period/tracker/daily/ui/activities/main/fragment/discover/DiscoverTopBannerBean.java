/*
 * Pairs a drawable resource id with a click listener for one banner entry, and offers plain
 * getters and setters for both.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment.discover;

import android.view.View;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

public class DiscoverTopBannerBean implements Serializable {
    /**
     * The annotation lets lint check callers that pass a drawable id through the constructor; the
     * setter's parameter has no such check.
     */
    @DrawableRes
    private int imageResources;
    private View.OnClickListener listener;

    public DiscoverTopBannerBean(int imageResources, View.OnClickListener listener) {
        this.imageResources = imageResources;
        this.listener = listener;
    }

    public void setImageResources(int imageResources) {
        this.imageResources = imageResources;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public int getImageResources() {
        return imageResources;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
