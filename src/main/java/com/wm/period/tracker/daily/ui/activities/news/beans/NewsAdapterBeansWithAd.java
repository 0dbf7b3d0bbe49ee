/*
 * Marks a news list entry as an ad slot by its type and carries the RelativeLayout that
 * NewsAdapter hosts in place of the article card. This constructor sets none of the inherited
 * article fields.
 */
package com.wm.period.tracker.daily.ui.activities.news.beans;

import android.widget.RelativeLayout;

import com.common.statistics.events.beans.NewsAdapterBeans;

public class NewsAdapterBeansWithAd extends NewsAdapterBeans {
    private static final long serialVersionUID = 1193047L;
    private RelativeLayout adLayout;

    public NewsAdapterBeansWithAd(RelativeLayout adLayout) {
        this.adLayout = adLayout;
    }

    public RelativeLayout getAdView() {
        return adLayout;
    }

    public void setAdView(RelativeLayout adLayout) {
        this.adLayout = adLayout;
    }
}
