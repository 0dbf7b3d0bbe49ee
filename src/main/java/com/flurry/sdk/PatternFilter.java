package com.flurry.sdk;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * FilenameFilter implementation that finds files matching a particular pattern.
 */
public final class PatternFilter implements FilenameFilter {

    public final Pattern pattern;

    /**
     * Constructor
     *
     * @param pattern
     *            Pattern used to filter what files get matched.
     */
    public PatternFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        // matches() requires the whole filename to fit the pattern, not just part of it; dir is
        // ignored.
        return pattern.matcher(filename).matches();
    }
}
