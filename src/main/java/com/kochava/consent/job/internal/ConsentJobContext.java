/*
 * Extends the core job context with the controller settings and the consent profile, so consent
 * jobs can reach both through their context.
 */
package com.kochava.consent.job.internal;

import androidx.annotation.NonNull;

import com.kochava.consent.controller.internal.ControllerSettings;
import com.kochava.consent.profile.internal.ConsentProfile;
import com.kochava.core.job.internal.JobContext;

public interface ConsentJobContext extends JobContext {
    @NonNull
    ControllerSettings getControllerSettings();

    @NonNull
    ConsentProfile getProfile();
}
