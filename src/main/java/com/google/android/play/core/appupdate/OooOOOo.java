/*
 * Queues a remote request for update info about one package. When run, zza casts the object from
 * zze() to zzf, calls zzd on it, and passes an Oooo00O callback that later completes OooO0o from
 * the reply bundle. A RemoteException is logged under requestUpdateInfo with the package name, and
 * the task then fails with a RuntimeException.
 */
package com.google.android.play.core.appupdate;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.appupdate.internal.zzf;
import com.google.android.play.core.appupdate.internal.zzn;

public final class OooOOOo extends zzn {
    public final Oooo0o_2 OooO0oO;
    public final String OooO0o0;
    public final TaskCompletionSource OooO0o;

    public OooOOOo(Oooo0o_2 service, TaskCompletionSource completionSource, String packageName, TaskCompletionSource taskCompletionSource) {
        super(completionSource);
        this.OooO0oO = service;
        this.OooO0o0 = packageName;
        this.OooO0o = taskCompletionSource;
    }

    @Override // com.google.android.play.core.appupdate.internal.zzn
    public final void zza() {
        try {
            Oooo0o_2 service = this.OooO0oO;
            ((zzf) service.OooO00o.zze()).zzd(Oooo0o_2.OooO0oo(this.OooO0oO), Oooo0o_2.OooO0O0(this.OooO0oO, this.OooO0o0), new Oooo00O(service, this.OooO0o, this.OooO0o0));
        } catch (RemoteException e) {
            Oooo0o_2.OooO0oO().zzc(e, "requestUpdateInfo(%s)", this.OooO0o0);
            // trySetException does nothing if the callback has already completed the task.
            this.OooO0o.trySetException(new RuntimeException(e));
        }
    }
}
