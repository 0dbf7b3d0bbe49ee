/*
 * Passes every frame through while remembering the latest frame of each sticky type and every
 * origin-attribute frame. When a flush frame arrives, the stored frames are re-sent after it. Each
 * dispatch is handled in one async task that forwards first and then stores. Both maps are seeded
 * with null values, so containsKey decides which types are tracked.
 */
package com.flurry.sdk;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class StickyModule extends BaseModule {

  /**
   * Types where a new frame replaces the stored one, so a flush re-sends only the most recent
   * frame of each.
   */
  public static FrameType[] defaultStickyTypes = new FrameType[]{
      FrameType.SESSION_INFO,
      FrameType.APP_INFO,
      FrameType.REPORTED_ID,
      FrameType.DEVICE_PROPERTIES,
      FrameType.NOTIFICATION,
      FrameType.REFERRER,
      FrameType.LAUNCH_OPTIONS,
      FrameType.CONSENT,
      FrameType.APP_STATE,
      FrameType.NETWORK,
      FrameType.LOCALE,
      FrameType.TIMEZONE,
      FrameType.APP_ORIENTATION,
      FrameType.DYNAMIC_SESSION_INFO,
      FrameType.LOCATION,
      FrameType.USER_ID,
      FrameType.BIRTHDATE,
      FrameType.GENDER

  };

  /**
   * Types whose frames accumulate in a list instead, so every frame stored so far is re-sent on
   * each flush.
   */
  public static FrameType[] originStickyTypes = new FrameType[]{
      FrameType.ORIGIN_ATTRIBUTE
  };

  /**
   * EnumMap iterates in FrameType declaration order, which fixes the order in which frames are
   * re-sent on a flush.
   */
  public EnumMap<FrameType, Frame> stickyFrames = new EnumMap<>(FrameType.class);
  public EnumMap<FrameType, List<Frame>> stickyFrameLists = new EnumMap<>(FrameType.class);

  public StickyModule(ModuleHost host) {
    super("StickyModule", host);

    // Null placeholders mark each type as tracked; frames of a type with no key are never stored.
    for (FrameType e : defaultStickyTypes) {
      stickyFrames.put(e, null);
    }
    for (FrameType e : originStickyTypes) {
      stickyFrameLists.put(e, null);
    }
  }

  public static void storeSticky(StickyModule stickyModule, Frame frame) {
    FrameType type = frame.getType();
    List<Frame> stickFrameList = new ArrayList<>();
    if (stickyModule.stickyFrames.containsKey(type)) {
      stickyModule.stickyFrames.put(type, frame);
    }
    if (stickyModule.stickyFrameLists.containsKey(type)) {
      // The seeded value stays null until the first frame of that type arrives, so a fresh list is
      // created then and reused afterwards.
      if (stickyModule.stickyFrameLists.get(type) != null) {
        stickFrameList = stickyModule.stickyFrameLists.get(type);
      }
      // Nothing here trims these lists, so each origin-attribute frame adds to what every later
      // flush re-sends.
      stickFrameList.add(frame);
      stickyModule.stickyFrameLists.put(type, stickFrameList);
    }
  }

  public static EnumMap<FrameType, Frame> getStickyFrames(StickyModule stickyModule) {
    return stickyModule.stickyFrames;
  }

  public static EnumMap<FrameType, List<Frame>> getStickyFrameLists(StickyModule stickyModule) {
    return stickyModule.stickyFrameLists;
  }

  @Override
  public final void dispatchFrame(final Frame frame) {
    runAsync(new Task2() {
      @Override
      public final void safeRun() {
        StickyModule.this.forwardFrame(frame);
        // Forwarding before storing means a flush frame goes out first and the re-sent sticky
        // frames follow it.
        StickyModule.storeSticky(StickyModule.this, frame);
        // A flush re-sends every stored sticky frame
        if (FrameType.FLUSH_FRAME.equals(frame.getType())) {
          // Single frames are re-sent before lists; a type not yet seen still holds null and is
          // skipped.
          for (Map.Entry<FrameType, Frame> entry : getStickyFrames(StickyModule.this).entrySet()) {
            Frame f = entry.getValue();
            if (f != null) {
              StickyModule.this.forwardFrame(f);
            }
          }
          for (Map.Entry<FrameType, List<Frame>> entry : getStickyFrameLists(StickyModule.this).entrySet()) {
            List<Frame> frames = entry.getValue();
            if (frames != null && frames.size() != 0) {
              for (int i= 0; i < frames.size(); i++) {
                StickyModule.this.forwardFrame(frames.get(i));
              }
            }
          }
        }
      }
    });

  }
}
