/*
 * Callbacks for a frame arriving, a frame finishing, and scheduling work.
 */
package com.flurry.sdk;

public interface FrameCallback {
  void onFrame(Frame frame);
  void onFrameDone(Frame frame);
  void scheduleTask(Runnable runnable);
}
