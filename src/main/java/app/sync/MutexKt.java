package app.sync;

import k4.D_2;

public abstract class MutexKt {
   private static final D_2 noOwner = new D_2("NO_OWNER");
   private static final D_2 alreadyLockedByOwner = new D_2("ALREADY_LOCKED_BY_OWNER");

   public static final Mutex createMutex(boolean locked) {
      return new f(locked);
   }

   public static Mutex createMutex$default(boolean locked, int mask, Object marker) {
      return createMutex((mask & 1) != 0 ? false : locked);
   }

   public static final D_2 getNoOwner() {
      return noOwner;
   }
}
