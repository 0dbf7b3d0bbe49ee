package com.flurry.sdk;

/**
 * One rule of the DropModule: decides per frame whether it is kept, and forgets its counts on
 * clear() when a session is finalized.
 */
public interface DropRule {
    DropDecision KEEP = new DropDecision(DropReason.DO_NOT_DROP, null);

    DropDecision DROP_EMPTY_CUSTOM_NAME = new DropDecision(DropReason.DROP_EMPTY_CUSTOM_EVENT_NAME, null);
    DropDecision DROP_DROPPABLE = new DropDecision(DropReason.DROP_DROPPABLE_EVENT, null);
    DropDecision DROP_CUSTOM_ID_LIMIT = new DropDecision(DropReason.DROP_CUSTOM_EVENTS_ID_COUNT_EXCEEDED, null);
    DropDecision DROP_CUSTOM_NAME_LIMIT = new DropDecision(DropReason.DROP_CUSTOM_EVENTS_NAME_COUNT_EXCEEDED, null);
    DropDecision DROP_NON_CUSTOM_LIMIT = new DropDecision(DropReason.DROP_STANDARD_EVENTS_COUNT_EXCEEDED, null);
    DropDecision DROP_UNMATCHED_END = new DropDecision(DropReason.DROP_END_EVENT_WITHOUT_START, null);

    DropDecision DROP = new DropDecision(DropReason.DROP_ERRORS_COUNT_EXCEEDED, null);

    DropDecision DROP_EMPTY_NAME = new DropDecision(DropReason.DROP_EMPTY_USER_PROPERTY_NAME, null);
    DropDecision DROP_OVER_LIMIT = new DropDecision(DropReason.DROP_USER_PROPERTIES_COUNT_EXCEEDED, null);
    DropDecision DROP_TOO_MANY_NAMES = new DropDecision(DropReason.DROP_USER_PROPERTY_NAMES_COUNT_EXCEEDED, null);

    DropDecision evaluate(Frame frame);

    void clear();
}
