// Stand-in for the Flurry Analytics public API (not served): told when a report has been made.
package com.flurry.android;

public interface ReportListener {
    void onReport();
}
