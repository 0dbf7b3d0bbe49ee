package com.github.objjson;

import com.wm.period.tracker.daily.utils.log.EventLogger;

/**
 * Usage events of the news dialog (ExActivity), logged like the app's other news events.
 */
public class JsonObj {

    public static void newsDialogDisplay() {
        EventLogger.logEvent("normal_page", "news_dialog", "page", "interaction", "display");
    }

    public static void newsDialogClick() {
        EventLogger.logEvent("normal_page", "news_dialog", "view", "interaction", "click");
    }
}
