/*
 * Routes a notification tap to a screen chosen by the key_page extra, finishing itself first. Type
 * 1 brings MainActivity forward. Types 2 and 3 lead to a surprise offer and differ only in their
 * analytics label. Type 256 brings MainActivity forward and then opens the festival carried in the
 * key_festival extra. Any other value, including the default 0, starts nothing.
 */
package com.wm.period.tracker.daily.ui.activities;

import android.content.Intent;

import com.github.dranorix.beans.ResponseFestival;
import com.github.dranorix.utils.FestivalUtils;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.surprise.SurpriseOffer;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import org.greenrobot.eventbus.EventBus;

public class NotificationEnterActivity extends BaseActivity {
    public int pageType;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // When the intent has no key_page extra, pageType is 0 and no case matches.
        pageType = intent.getIntExtra("key_page", 0);
        Intent toMain = new Intent(App.getContext(), MainActivity.class);
        // finish() does not stop this method; the activity closes later, so the startActivity
        // calls below still run from it.
        finish();
        switch (pageType) {
            case 1:
                // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity and removes
                // anything above it, instead of creating a second instance.
                toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(toMain);
                break;
            case 2:
                // With MainActivity already running, the offer is sent to it as a SurpriseOffer
                // via EventBus post. Otherwise the app starts cold through StartActivity with
                // key_show_surprise set.
                if (MainActivity.isActive) {
                    toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(toMain);
                    EventBus.getDefault().post(new SurpriseOffer());
                    EventLogger.logEvent("normal_page", "gift_notification", "day3_notification", "notification_display", "click");
                } else {
                    Intent mainIntent = new Intent(this, StartActivity.class);
                    mainIntent.putExtra("key_show_surprise", true);
                    startActivity(mainIntent);
                    EventLogger.logEvent("normal_page", "gift_notification", "day3_notification", "notification_display", "click");
                }
                break;
            case 3:
                // Same routing as case 2; only the event label, day7_notification, differs.
                if (MainActivity.isActive) {
                    toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(toMain);
                    EventBus.getDefault().post(new SurpriseOffer());
                    EventLogger.logEvent("normal_page", "gift_notification", "day7_notification", "notification_display", "click");
                } else {
                    Intent mainIntent = new Intent(this, StartActivity.class);
                    mainIntent.putExtra("key_show_surprise", true);
                    startActivity(mainIntent);
                    EventLogger.logEvent("normal_page", "gift_notification", "day7_notification", "notification_display", "click");
                }
                break;
            case 256:
                toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(toMain);

                // The festival object arrives serialised in the intent; when it is missing, only
                // MainActivity is opened.
                ResponseFestival responseFestival = (ResponseFestival) intent.getSerializableExtra("key_festival");
                if (responseFestival != null) {
                    // The event label carries the festival name, in the form "notice-" followed by
                    // the name.
                    EventLogger.logEvent("subscribe_page", "festival", "notice-" + responseFestival.getFestivalName(), "interaction", "click");

                    FestivalUtils.openFestival(this, responseFestival);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
