package com.wm.period.tracker.daily.utils.billing;

import com.common.statistics.utils.action.Action0;

/**
 * Billing state of one screen, kept in BillingUtils.billingStates under the screen's class name.
 * state is 0 once registered, 1 after a purchase flow was launched and 2 after the purchase was
 * confirmed; callback runs after a confirmed subscription.
 */
public class BillingTarget {
    public String sourcePage;
    public String sourceTag;
    public int state;
    public Action0 callback;

    public BillingTarget(String sourcePage, String sourceTag, int state, Action0 callback) {
        this.sourcePage = sourcePage;
        this.sourceTag = sourceTag;
        this.state = state;
        this.callback = callback;
    }
}
