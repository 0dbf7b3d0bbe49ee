/*
 * Holder with final fields pairing a keep flag with an InstantAppInfo value.
 */
package com.flurry.sdk;

public final class FilterOutcome {

  public final boolean keep;
  public final InstantAppInfo action;

  public FilterOutcome(final boolean keep, final InstantAppInfo action) {
    this.keep = keep;
    this.action = action;
  }
}
