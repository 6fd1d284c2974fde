/*
 * Drives the app.sync mutex from Java by calling lock with hand-made continuations, so suspension
 * and resumption can be checked without a coroutine runtime. Caller records each resumeWith
 * result. When lock returns COROUTINE_SUSPENDED, the caller waits until a resume is recorded.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function3;
import org.junit.Test;

public class MutexTest {
    /**
     * A continuation with an empty context that only records results; resumes stays empty while
     * its caller is waiting.
     */
    static class Caller implements Continuation<Unit> {
        final List<Object> resumes = new ArrayList<>();

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            resumes.add(result);
        }
    }

    // A second locker is resumed only by the first owner's unlock; a cancelled select clause's handler unlocks.
    @Test
    public void secondLockerWaitsUntilUnlock() {
        Mutex mutex = MutexKt.createMutex(false);
        Caller first = new Caller();
        Caller second = new Caller();
        assertSame(Unit.INSTANCE, mutex.lock("a", first));
        assertTrue(mutex.isLocked());
        // The mutex is held by "a", so "b" is queued and suspended.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), mutex.lock("b", second));
        assertTrue(second.resumes.isEmpty());
        mutex.unlock("a");
        // Unlock passes the lock straight to "b": it is resumed with Unit and the mutex stays
        // locked, now owned by "b".
        assertEquals(Collections.singletonList(Unit.INSTANCE), second.resumes);
        assertTrue(mutex.isLocked());
        // The handler built for owner "b" is invoked as if b's select clause had been cancelled,
        // and that releases b's lock.
        Function3 handler = (Function3) new LockInvoker((MutexImpl) mutex).invoke(null, "b", null);
        handler.invoke(new RuntimeException(), Unit.INSTANCE, EmptyCoroutineContext.INSTANCE);
        assertFalse(mutex.isLocked());
        // first never suspended, so it never gets a resume.
        assertTrue(first.resumes.isEmpty());
    }

    // Refusals: another owner's unlock, unlock of a free mutex; createMutex(true) starts locked.
    @Test
    public void errorPaths() {
        Mutex mutex = MutexKt.createMutex(false);
        // Unlocking a free mutex throws.
        assertThrows(IllegalStateException.class, () -> mutex.unlock("a"));
        mutex.lock("a", new Caller());
        // Unlocking with the wrong owner throws and leaves the lock held.
        assertThrows(IllegalStateException.class, () -> mutex.unlock("b"));
        assertTrue(mutex.isLocked());
        Mutex locked = MutexKt.createMutex(true);
        assertTrue(locked.isLocked());
        // A mutex created locked suspends even its first locker.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), locked.lock("a", new Caller()));
    }
}
