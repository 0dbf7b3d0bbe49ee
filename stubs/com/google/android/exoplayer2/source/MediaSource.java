// Stand-in for ExoPlayer 2 (not served): media that SimpleExoPlayer hands to MediaPlayer by its Uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
