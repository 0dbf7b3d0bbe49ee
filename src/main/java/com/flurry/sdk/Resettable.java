/*
 * Single-method contract for objects whose state can be reset.
 */
package com.flurry.sdk;

public interface Resettable {
  public void reset();
}
