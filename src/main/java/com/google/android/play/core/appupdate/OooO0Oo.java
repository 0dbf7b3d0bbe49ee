/*
 * Adapts an Activity to the IntentSenderForResultStarter interface, so code that needs that
 * interface can start an intent sender through the activity it was given.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.play.core.common.IntentSenderForResultStarter;

public final class OooO0Oo implements IntentSenderForResultStarter {
    public final Activity OooO00o;

    public OooO0Oo(OooO0o0 outer, Activity activity) {
        this.OooO00o = activity;
    }

    @Override // com.google.android.play.core.common.IntentSenderForResultStarter
    public final void startIntentSenderForResult(IntentSender intentSender, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        // All arguments pass through unchanged, so any result comes back through the activity's
        // onActivityResult with the same requestCode.
        this.OooO00o.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }
}
