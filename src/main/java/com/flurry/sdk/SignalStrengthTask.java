package com.flurry.sdk;

import android.telephony.SignalStrength;

/**
 * Task that updates the cell info of a NetworkProvider and refreshes its network state.
 */
public final class SignalStrengthTask extends Task2 {
    public final NetworkProvider provider;
    public final SignalStrength strength;

    @Override
    public final void safeRun() throws Exception {
        // Cell info goes first so the cellInfoChanged flag it sets is seen by refreshNetworkState
        // and published.
        provider.updateCellInfo(strength);
        provider.refreshNetworkState();
    }

    public SignalStrengthTask(NetworkProvider provider, SignalStrength strength) {
        this.provider = provider;
        this.strength = strength;
    }
}
