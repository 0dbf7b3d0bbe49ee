/*
 * Caps non-fatal analytics error frames at 50, letting uncaught-exception errors and other frame
 * types through; a flush frame reports the running count until clear resets it.
 */
package com.flurry.sdk;

public final class ErrorLimitFilter implements DropRule {

  public int errorCount = 0;

  @Override
  public final DropDecision evaluate(Frame frame) {
    if (frame.getType().equals(FrameType.FLUSH_FRAME)) {
      return new DropDecision(DropReason.DO_NOT_DROP,
          new ErrorsStatsEvent(new ErrorCountStats(errorCount)));
    } else if (!frame.getType().equals(FrameType.ANALYTICS_ERROR)) {
      return KEEP;
    } else {
      ErrorPayload errorPayload = (ErrorPayload) frame.getPayload();
      if (ErrorId.UNCAUGHT_EXCEPTION_ID.id.equals(errorPayload.errorId)) {
        return KEEP;
      }

      // Post-increment: counts 0 to 49 keep the first 50 errors and the 51st onward drop, but
      // dropped errors still raise the count a flush reports.
      if (errorCount++ >= 50) {
        return DROP;
      } else {
        return KEEP;
      }
    }
  }

  @Override
  public final void clear() {
    errorCount = 0;
  }
}
