// Stand-in for ExoPlayer 2 (not served): MediaPlayer chooses tracks itself, so this selector holds nothing.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

public class DefaultTrackSelector {
    public DefaultTrackSelector(Context context) {
    }
}
