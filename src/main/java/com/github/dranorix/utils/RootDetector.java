/*
 * Reports whether the device looks rooted by running three checks in turn: the build tags, the
 * presence of any of ten file paths, and whether running a two-part command prints output. The ||
 * chain stops at the first check that succeeds, so the process launch only runs when the first two
 * checks find nothing.
 */
package com.github.dranorix.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import io.michaelrocks.paranoid.OooO00o;

public class RootDetector {
    public static boolean isRooted() {
        return hasTestKeys() || hasRootFiles() || canExecuteSu();
    }

    public static boolean hasTestKeys() {
        String buildTags = Build.TAGS;

        // A null tag string counts as no match rather than throwing.
        return buildTags != null && buildTags.contains(OooO00o.OooO00o(-7502438456738L));
    }

    public static boolean hasRootFiles() {
        String[] paths = {
                OooO00o.OooO00o(-7871805644194L),
                OooO00o.OooO00o(-7760136494498L),
                OooO00o.OooO00o(-7730071723426L),
                OooO00o.OooO00o(-7794496232866L),
                OooO00o.OooO00o(-8138093616546L),
                OooO00o.OooO00o(-8189633224098L),
                OooO00o.OooO00o(-7979179826594L),
                OooO00o.OooO00o(-8438741327266L),
                OooO00o.OooO00o(-8473101065634L),
                OooO00o.OooO00o(-8279827537314L)
        };

        // Returns on the first path that exists, so the order of the array only changes how many
        // files are probed.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }

        return false;
    }

    public static boolean canExecuteSu() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[] {
                    OooO00o.OooO00o(-8361431915938L),
                    OooO00o.OooO00o(-8700734332322L)});
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            // Only whether at least one line of output appears matters; its text is ignored. Any
            // failure to launch or read, including a missing binary, ends in the catch and yields
            // false.
            return in.readLine() != null;
        } catch (Throwable ignored) {
            return false;
        } finally {
            // The finally block ends the child process whether or not a line was read, and skips
            // this when exec threw before process was assigned.
            if (process != null) {
                process.destroy();
            }
        }
    }
}
