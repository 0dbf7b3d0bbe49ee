package com.github.dranorix.events;

import android.content.Context;

/**
 * Deprecated Context-only event, exposing the Context both as a field and through getContext().
 */
@Deprecated
public class SaleDLEvent {

   public Context context;
   public SaleDLEvent(Context context){
      this.context = context;
   }

   public Context getContext () {
      return context;
   }
}
