/*
 * Holds the shared owner sentinel symbols and factory functions that create a MutexImpl, either
 * unlocked or already locked.
 */
package app.sync;

import kotlinx.coroutines.internal.Symbol;

public abstract class MutexKt {
   private static final Symbol noOwner = new Symbol("NO_OWNER");
   private static final Symbol alreadyLockedByOwner = new Symbol("ALREADY_LOCKED_BY_OWNER");

   public static final Mutex createMutex(boolean locked) {
      return new MutexImpl(locked);
   }

   /**
    * Bit 0 of mask means locked was left out, so mask 1 always builds an unlocked mutex and mask 0
    * uses the given flag.
    */
   public static Mutex createMutex$default(boolean locked, int mask, Object marker) {
      return createMutex((mask & 1) != 0 ? false : locked);
   }

   public static final Symbol getNoOwner() {
      return noOwner;
   }
}
