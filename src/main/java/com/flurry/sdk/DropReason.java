package com.flurry.sdk;

/**
 * Why a frame was dropped; value is what a drop report carries under "fl.drop.reason".
 */
public enum DropReason {
    DO_NOT_DROP("do.not.drop"),
    DROP_EMPTY_CUSTOM_EVENT_NAME("empty.custom.event.name"),
    DROP_DROPPABLE_EVENT("droppable.event"),
    DROP_CUSTOM_EVENTS_ID_COUNT_EXCEEDED("custom.events.id.count.exceeded"),
    DROP_CUSTOM_EVENTS_NAME_COUNT_EXCEEDED("custom.events.name.count.exceeded"),
    DROP_STANDARD_EVENTS_COUNT_EXCEEDED("standard.events.count.exceeded"),
    DROP_END_EVENT_WITHOUT_START("end.event.without.start"),
    DROP_ERRORS_COUNT_EXCEEDED("errors.count.exceeded"),
    DROP_EMPTY_USER_PROPERTY_NAME("empty.user.property.name"),
    DROP_USER_PROPERTIES_COUNT_EXCEEDED("user.properties.count.exceeded"),
    DROP_USER_PROPERTY_NAMES_COUNT_EXCEEDED("user.property.names.count.exceeded");

    public final String value;

    DropReason(String value) {
        this.value = value;
    }
}
