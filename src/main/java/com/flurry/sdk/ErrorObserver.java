/*
 * Receives error reports as a callback, forwards each one to the error reporter, then logs its
 * message.
 */
package com.flurry.sdk;

public final class ErrorObserver implements ResultCallback<ErrorReport> {
    @Override
    public final void onResult(ErrorReport result) {
        ErrorReporter.report(result);
        Logger.log(4, "ErrorObserver", result.message + "FlurryErrorProvider");
    }
}
