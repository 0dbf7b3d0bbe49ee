/*
 * For each dispatched frame, one async task passes it to every registered PolicyListener and then
 * forwards it downstream. processFrame also notifies listeners asynchronously but returns the base
 * result at once. The inner FrameCallback routes calls back into the module: onFrame injects a
 * frame, onFrameDone forwards it, and scheduleTask runs work on this module's async runner.
 */
package com.flurry.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public final class PolicyModule extends BaseModule {

  public FrameCallback listener = new FrameCallback() {
    @Override
    public final void onFrame(Frame frame) {
      PolicyModule.this.injectFrame(frame);
    }

    @Override
    public final void onFrameDone(Frame frame) {
      PolicyModule.this.forwardFrame(frame);
    }

    @Override
    public final void scheduleTask(Runnable runnable) {
      PolicyModule.submitTask(PolicyModule.this, runnable);
    }
  };

  public List<PolicyListener> listeners;

  public PolicyModule(ModuleHost host) {
    super("PolicyModule", host);

    listeners = new ArrayList<>();
    listeners.add(new CallbackPolicyListener(listener));
  }

  public static void notifyListeners(PolicyModule policyModule, Frame frame) {
    for (PolicyListener policyListener : policyModule.listeners) {
      policyListener.handleFrame(frame);
    }
  }

  public static Future submitTask(PolicyModule policyModule, Runnable runnable) {
    return policyModule.runAsync(runnable);
  }

  @Override
  public final void dispatchFrame(final Frame frame) {
    runAsync(new Task2() {
      @Override
      public final void safeRun() {
        PolicyModule.notifyListeners(PolicyModule.this, frame);
        // Listeners run before forwarding in the same task, so downstream receives the frame only
        // after each listener's handleFrame has returned.
        PolicyModule.this.forwardFrame(frame);
      }
    });
  }

  @Override
  public final ModuleHost.Result processFrame(final Frame frame) {
    runAsync(new Task2() {
      @Override
      public final void safeRun() throws Exception {
        PolicyModule.notifyListeners(PolicyModule.this, frame);
      }
    });
    // Returns without waiting, so listener notification may happen after the caller continues.
    return super.processFrame(frame);
  }
}
