package com.github.dranorix.events;

import android.content.Context;

/**
 * Deprecated Context-only event; being its own type keeps its subscribers apart from the other
 * events.
 */
@Deprecated
public class EffectSaveEvent {

   public Context context;
   public EffectSaveEvent (Context context) {
      this.context = context;
   }

   public Context getContext () {
      return context;
   }
}
