/*
 * Callback for completeUpdate replies. zzb first runs the base bookkeeping, then reads a status
 * code from the bundle. A nonzero code fails the task with an InstallException that carries that
 * code, and zero resolves the task with null.
 */
package com.google.android.play.core.appupdate;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.appupdate.internal.zzm;
import com.google.android.play.core.install.InstallException;

public final class OooOo0 extends OooOOo {
    public OooOo0(Oooo0o_2 service, TaskCompletionSource completionSource) {
        super(service, new zzm("OnCompleteUpdateCallback"), completionSource);
    }

    @Override // com.google.android.play.core.appupdate.OooOOo
    public final void zzb(Bundle bundle) throws RemoteException {
        super.zzb(bundle);
        // The code is read again on the failure path, so the exception holds the same value that
        // was tested here.
        if (Oooo0o_2.OooO00o(bundle) != 0) {
            this.OooO0o.trySetException(new InstallException(Oooo0o_2.OooO00o(bundle)));
        } else {
            this.OooO0o.trySetResult(null);
        }
    }
}
