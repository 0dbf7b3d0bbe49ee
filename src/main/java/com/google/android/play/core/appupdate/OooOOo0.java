/*
 * Queues a remote completeUpdate request. When run, zza calls zzc on the zzf from zze() and passes
 * an OooOo0 callback that settles OooO0o0 with the reply status. The package name is used only in
 * the log message for a RemoteException. After such a failure, the task fails with a
 * RuntimeException that wraps the error.
 */
package com.google.android.play.core.appupdate;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.appupdate.internal.zzf;
import com.google.android.play.core.appupdate.internal.zzn;

public final class OooOOo0 extends zzn {
    public final Oooo0o_2 OooO0oO;
    public final TaskCompletionSource OooO0o0;
    public final String OooO0o;

    public OooOOo0(Oooo0o_2 service, TaskCompletionSource completionSource, TaskCompletionSource taskCompletionSource, String packageName) {
        super(completionSource);
        this.OooO0oO = service;
        this.OooO0o0 = taskCompletionSource;
        this.OooO0o = packageName;
    }

    @Override // com.google.android.play.core.appupdate.internal.zzn
    public final void zza() {
        try {
            ((zzf) this.OooO0oO.OooO00o.zze()).zzc(Oooo0o_2.OooO0oo(this.OooO0oO), Oooo0o_2.OooO0OO(), new OooOo0(this.OooO0oO, this.OooO0o0));
        } catch (RemoteException e) {
            Oooo0o_2.OooO0oO().zzc(e, "completeUpdate(%s)", this.OooO0o);
            this.OooO0o0.trySetException(new RuntimeException(e));
        }
    }
}
