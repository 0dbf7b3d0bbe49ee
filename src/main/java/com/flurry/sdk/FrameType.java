package com.flurry.sdk;

/**
 * The kinds of frame the SDK streams; each frame class reports one of them from getType().
 */
public enum FrameType {
    ANALYTICS_EVENT,
    ANALYTICS_ERROR,
    APP_INFO,
    APP_ORIENTATION,
    APP_STATE,
    BIRTHDATE,
    CCPA_DELETION,
    CCPA_OPTOUT,
    CONSENT,
    DEVICE_PROPERTIES,
    DYNAMIC_SESSION_INFO,
    EVENTS_SUMMARY,
    FLUSH_FRAME,
    FRAME_COUNTER,
    GENDER,
    LAUNCH_OPTIONS,
    LOCALE,
    LOCATION,
    NETWORK,
    NOTIFICATION,
    NUM_ERRORS,
    ORIGIN_ATTRIBUTE,
    PREVIOUS_SUCCESSFUL_REPORT,
    REFERRER,
    REPORTED_ID,
    REPORTING,
    SESSION_ID,
    SESSION_INFO,
    TIMEZONE,
    USER_ID,
    USER_PROPERTY
}
