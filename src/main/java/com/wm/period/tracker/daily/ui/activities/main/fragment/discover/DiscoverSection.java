/*
 * Holds one Discover list row: either a titled list of topics, or a custom view shown in place of
 * them. TopicAdapter checks customView first, so when it is set, the title and topics are not
 * shown.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment.discover;

import android.widget.RelativeLayout;

import com.wm.period.tracker.daily.greendao.Topic;

import java.util.List;

public class DiscoverSection {

    public String title;
    public List<Topic> topics;
    public RelativeLayout customView;

    public DiscoverSection() {

    }

    public DiscoverSection(String title, List<Topic> topics) {
        this.title = title;
        this.topics = topics;
    }

    public RelativeLayout getCustomView() {
        return customView;
    }

    public String getTitle() {
        return title;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setCustomView(RelativeLayout customView) {
        this.customView = customView;
    }
}
