/*
 * Base callback for replies from the update service. zzb and zzc each hand the pending task to zzu
 * on the service's OooO00o, then log which reply arrived. The subclasses OooOo0 and Oooo00O call
 * super first and then complete OooO0o from the bundle. This base class never completes the task
 * itself.
 */
package com.google.android.play.core.appupdate;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.appupdate.internal.zzg;
import com.google.android.play.core.appupdate.internal.zzm;

public class OooOOo extends zzg {
    public final Oooo0o_2 OooO0oO;
    public final zzm OooO0o0;
    public final TaskCompletionSource OooO0o;

    public OooOOo(Oooo0o_2 service, zzm logger, TaskCompletionSource completionSource) {
        this.OooO0oO = service;
        this.OooO0o0 = logger;
        this.OooO0o = completionSource;
    }

    @Override // com.google.android.play.core.appupdate.internal.zzg
    public void zzb(Bundle bundle) throws RemoteException {
        this.OooO0oO.OooO00o.zzu(this.OooO0o);
        this.OooO0o0.zzd("onCompleteUpdate");
    }

    @Override // com.google.android.play.core.appupdate.internal.zzg
    public void zzc(Bundle bundle) throws RemoteException {
        this.OooO0oO.OooO00o.zzu(this.OooO0o);
        this.OooO0o0.zzd("onRequestInfo");
    }
}
