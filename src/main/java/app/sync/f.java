package app.sync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.selects.SelectInstance;
import kotlinx.coroutines.sync.MutexImpl;

// The mutex of createMutex: kotlinx-coroutines' own MutexImpl (lock, unlock, isLocked) as an app.sync.Mutex.
public final class f extends MutexImpl implements Mutex {
    public f(boolean locked) {
        super(locked);
    }

    // app.sync.Mutex takes a raw Continuation, so MutexImpl's lock is named again here.
    @Override
    public Object lock(Object owner, Continuation continuation) {
        return super.lock(owner, continuation);
    }

    // The handler for a cancelled select clause: it unlocks the owner.
    public static Function3<Throwable, Object, CoroutineContext, Unit> u(f mutex, SelectInstance select, Object owner, Object param) {
        return (cause, value, context) -> {
            mutex.unlock(owner);
            return Unit.INSTANCE;
        };
    }
}
