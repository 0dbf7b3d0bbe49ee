/*
 * Filters user-property frames: empty names are dropped, at most 200 non-empty properties pass,
 * and at most 100 distinct names are accepted until clear resets both limits.
 */
package com.flurry.sdk;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class UserPropertyFilter implements DropRule {

  public final Set<String> userPropertyNames = new HashSet<>();
  public int userPropertyCount = 0;

  @Override
  public final DropDecision evaluate(Frame frame) {
    if (!frame.getType().equals(FrameType.USER_PROPERTY)) {
      return KEEP;
    } else {
      UserPropertyPayload userProperty = (UserPropertyPayload) frame.getPayload();
      String propertyName = userProperty.name;
      if (TextUtils.isEmpty(propertyName)) {
        return DROP_EMPTY_NAME;
      }
      // Every non-empty property raises the counter, including ones later dropped for the name
      // limit, so the 201st is dropped even if its name is already known.
      if (userPropertyCount++ >= 200) {
        return DROP_OVER_LIMIT;
      } else if (!userPropertyNames.contains(propertyName) && userPropertyNames.size() >= 100) {
        return DROP_TOO_MANY_NAMES;
      } else {
        userPropertyNames.add(propertyName);
        return KEEP;
      }
    }
  }

  @Override
  public final void clear() {
    userPropertyNames.clear();
    userPropertyCount = 0;
  }
}
