/*
 * Callback for requestUpdateInfo replies. zzc runs the base bookkeeping, then checks the bundle's
 * status code. A nonzero code fails the task with an InstallException, and zero resolves it with
 * the object that Oooo0o_2.OooO0o builds from the service, the bundle and the package name. zzb is
 * not overridden, so a completeUpdate reply only logs.
 */
package com.google.android.play.core.appupdate;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.appupdate.internal.zzm;
import com.google.android.play.core.install.InstallException;

public final class Oooo00O extends OooOOo {
    public final Oooo0o_2 OooO;
    public final String OooO0oo;

    public Oooo00O(Oooo0o_2 service, TaskCompletionSource completionSource, String packageName) {
        super(service, new zzm("OnRequestInstallCallback"), completionSource);
        this.OooO = service;
        this.OooO0oo = packageName;
    }

    @Override // com.google.android.play.core.appupdate.OooOOo
    public final void zzc(Bundle bundle) throws RemoteException {
        super.zzc(bundle);
        if (Oooo0o_2.OooO00o(bundle) != 0) {
            this.OooO0o.trySetException(new InstallException(Oooo0o_2.OooO00o(bundle)));
        } else {
            this.OooO0o.trySetResult(Oooo0o_2.OooO0o(this.OooO, bundle, this.OooO0oo));
        }
    }
}
