/*
 * Abstract base for consent jobs: it passes the context to BaseJob and keeps it typed as
 * ConsentJobContext for access to settings and the profile.
 */
package com.kochava.consent.job.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.job.internal.BaseJob;

@AnyThread
public abstract class ConsentJob extends BaseJob {
    @NonNull
    public final ConsentJobContext jobContext;

    public ConsentJob(@NonNull final ConsentJobContext jobContext) {
        super(jobContext);
        this.jobContext = jobContext;
    }
}
