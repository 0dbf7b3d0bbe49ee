/*
 * Picks the guide plan once and keeps it in preferences, so later calls return the same number.
 */
package com.wm.period.tracker.daily.ui.activities.guide;

import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.PrefsManager;

import java.util.Random;

public class GuidePlanPicker {

    /**
     * Makes a weighted draw over the comma-separated weights in AppConfig2.flagsA and returns a
     * 1-based plan. For example, "1,3" maps target 1 to plan 1 and targets 2 to 4 to plan 2. A
     * non-numeric weight or a zero total throws, and plan 1 is stored instead.
     */
    public static int pickGuidePlan() {
        int guidePlan = PrefsManager.getInstance().getInt("key_guide_plan", -1);
        if (guidePlan == -1) {
            String[] s = AppConfig2.flagsA.split(",");
            try {
                int[] array = new int[s.length];
                int total = 0;
                for (int i = 0; i < array.length; i++) {
                    array[i] = Integer.parseInt(s[i]);
                    total += array[i];
                }
                Random random = new Random();
                int target = random.nextInt(total)+1;
                int index = 0;
                while (target>0){
                    target -= array[index];
                    index++;
                }
                PrefsManager.getInstance().putInt("key_guide_plan", index);
                return index;
            } catch (Exception e) {
                PrefsManager.getInstance().putInt("key_guide_plan", 1);
                return 1;
            }
        }
        return guidePlan;
    }

}
