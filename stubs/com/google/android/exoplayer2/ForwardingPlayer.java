// Stand-in for ExoPlayer 2 (not served): wraps a player; the code only constructs it.
package com.google.android.exoplayer2;

public class ForwardingPlayer implements Player {
    private final Player player;

    public ForwardingPlayer(Player player) {
        this.player = player;
    }
}
