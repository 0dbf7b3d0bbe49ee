/*
 * Declares an empty public class that holds no state and defines no behavior.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe.surprise;

public class SurpriseOffer {
}
