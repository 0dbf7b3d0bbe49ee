/*
 * Marker type for the networking part of the consent config; it declares no methods.
 */
package com.kochava.consent.config.internal;

import androidx.annotation.AnyThread;

@AnyThread
public interface NetworkConfigModel
{
}
