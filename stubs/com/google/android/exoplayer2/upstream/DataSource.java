// Stand-in for ExoPlayer 2 (not served): MediaPlayer reads media itself, so data sources only name their types.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
