/*
 * Sends a notification frame for a value change. It remembers the last value it forwarded, so an
 * unchanged value is not sent twice in a row.
 */
package com.flurry.sdk;

public final class ValueChangeObserver implements ResultCallback {
    /**
     * Null until a value is first forwarded. It is updated only when a frame is sent, so a value
     * suppressed by a false notify flag is not remembered and can still be sent later.
     */
    public String lastValue;


    @Override
    public final void onResult(Object o) {
        ValueChange valueChange = (ValueChange) o;
        String value = valueChange.value;
        boolean isUserVisible = valueChange.notify;
        // Only forward a changed, non-null value that should be reported
        if (value != null && !value.equals(lastValue) && isUserVisible) {
            // The reset runs before the new value is recorded and the frame is sent.
            Reporter.reset();
            lastValue = value;
            // The flag passed here is always true, because the check above requires it.
            ValueFrameData valueFrameData = new ValueFrameData(value, isUserVisible);
            NotificationFrame notificationFrame = new NotificationFrame(valueFrameData);
            StreamingManager.getInstance().sendFrame(notificationFrame);
        }
    }

}
