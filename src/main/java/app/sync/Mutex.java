/*
 * Declares a lock that callers take and release with an optional owner object, plus static helpers
 * that supply a null owner when the caller leaves that argument out.
 */
package app.sync;

public interface Mutex {
   boolean isLocked();

   Object lock(Object owner, kotlin.coroutines.Continuation continuation);

   void unlock(Object owner);

   public abstract static class MutexDefaults {
      public static Object lock$default(Mutex mutex, Object owner, kotlin.coroutines.Continuation continuation, int mask, Object marker) {
         // A non-null marker marks a super call, which these helpers reject before the mutex is
         // touched.
         if(marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lock");
         }

         // Bit 0 of mask means the owner was left out, so mask 1 locks with a null owner even if
         // one was passed, while mask 0 keeps the given owner.
         if((mask & 1) != 0) {
            owner = null;
         }

         return mutex.lock(owner, continuation);
      }

      public static void unlock$default(Mutex mutex, Object owner, int mask, Object marker) {
         if(marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
         }

         // Same mask rule as lock$default: mask 1 unlocks with a null owner.
         if((mask & 1) != 0) {
            owner = null;
         }

         mutex.unlock(owner);
      }
   }
}
