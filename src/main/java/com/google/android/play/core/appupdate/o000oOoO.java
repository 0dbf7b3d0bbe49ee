/*
 * Wires a chain of providers, starting from the given module, and returns the AppUpdateManager
 * produced by the last one. Each provider takes the providers it depends on as constructor
 * arguments, so the constructor must keep its assignment order.
 */
package com.google.android.play.core.appupdate;

import com.google.android.play.core.appupdate.internal.zzad;
import com.google.android.play.core.appupdate.internal.zzaf;

public final class o000oOoO implements zza {
    public final o000oOoO OooO00o = this;
    public final zzaf OooO0O0;
    public final zzaf OooO0OO;
    public final zzaf OooO0Oo;
    public final zzaf OooO0o0;
    public final zzaf OooO0o;
    public final zzaf OooO0oO;

    // Providers are built in dependency order; each one is wrapped by zzad.zzb except the first.
    public o000oOoO(OooOO0o_2 module, zzy token) {
        this.OooO0O0 = new zzk(module);
        this.OooO0OO = zzad.zzb(new zzu(this.OooO0O0));
        this.OooO0Oo = zzad.zzb(new zzs(this.OooO0O0, this.OooO0OO));
        this.OooO0o0 = zzad.zzb(new zzd(this.OooO0O0));
        this.OooO0o = zzad.zzb(new zzh(this.OooO0Oo, this.OooO0o0, this.OooO0O0));
        this.OooO0oO = zzad.zzb(new zzj(this.OooO0o));
    }

    @Override
    public final AppUpdateManager zza() {
        // The final provider is the zzj built on zzh, and its value is cast to AppUpdateManager.
        return (AppUpdateManager) this.OooO0oO.zza();
    }
}
