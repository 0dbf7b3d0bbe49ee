package com.github.dranorix.events;

import android.content.Context;

/**
 * Deprecated event whose only payload is the sender's Context, held in a public field.
 */
@Deprecated
public class CLSaveEvent {

   public Context context;
   public CLSaveEvent(Context context) {
      this.context = context;
   }


}
