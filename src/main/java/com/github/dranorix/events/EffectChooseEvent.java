package com.github.dranorix.events;

import android.content.Context;

/**
 * Deprecated; carries only a Context, readable through the field or getContext().
 */
@Deprecated
public class EffectChooseEvent {

   public Context context;
   public EffectChooseEvent(Context context) {
      this.context = context;
   }

   public Context getContext () {
      return context;
   }
}
