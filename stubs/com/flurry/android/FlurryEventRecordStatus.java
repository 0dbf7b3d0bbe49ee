// Stand-in for the Flurry Analytics public API (not served): the result of recording an event.
package com.flurry.android;

public enum FlurryEventRecordStatus {
    kFlurryEventRecorded
}
