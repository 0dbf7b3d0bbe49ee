/*
 * Receives the result of the PIN lookup and shows it in the activity's message view. Both a
 * delivered value and a failure are posted with runOnUiThread before any view is changed.
 */
package com.wm.period.tracker.daily.ui.activities.pin;

import android.text.TextUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class PinObserver implements Observer<String> {

    private final InputPinActivity activity;

    public PinObserver(InputPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull String s) {
        // Null or empty values are ignored and leave the message as it is.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // The literal "error" is replaced with the same string resource that onError shows, so
        // both failure paths display the same text.
        if (s.equals("error")) {
            s = activity.getString(2131886745);
        }
        // s is reassigned above, so the lambda needs this effectively final copy.
        String finalAccount = s;
        activity.runOnUiThread(() -> showMessage(finalAccount));
    }

    @Override
    public void onError(@NonNull Throwable e) {
        activity.runOnUiThread(this::showPinError);
    }

    @Override
    public void onComplete() {

    }

    /**
     * Checks for null because the message view exists only after the activity's initView has run.
     */
    private void showPinError() {
        if (InputPinActivity.getMessageView(activity) != null) {
            InputPinActivity.getMessageView(activity).setText(activity.getString(2131886745));
        }
    }

    private void showMessage(String message) {
        if (InputPinActivity.getMessageView(activity) != null) {
            InputPinActivity.getMessageView(activity).setText(message);
        }
    }
}
