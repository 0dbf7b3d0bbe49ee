// Stand-in for ExoPlayer 2 (not served): MediaPlayer opens http sources itself, so only the factory type is given.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSource {
    private DefaultHttpDataSource() {
    }

    public static final class Factory implements DataSource.Factory {
    }
}
