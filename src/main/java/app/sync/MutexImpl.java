package app.sync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.selects.SelectInstance;

// The mutex of createMutex: kotlinx-coroutines' own MutexImpl (lock, unlock, isLocked) as an app.sync.Mutex.
public final class MutexImpl extends kotlinx.coroutines.sync.MutexImpl implements Mutex {
    public MutexImpl(boolean locked) {
        super(locked);
    }

    // app.sync.Mutex takes a raw Continuation, so kotlinx-coroutines' lock is named again here.
    @Override
    public Object lock(Object owner, Continuation continuation) {
        return super.lock(owner, continuation);
    }

    // The handler for a cancelled select clause: it unlocks the owner.
    public static Function3<Throwable, Object, CoroutineContext, Unit> onSelectCancellationUnlock(MutexImpl mutex, SelectInstance select, Object owner, Object param) {
        return (cause, value, context) -> {
            mutex.unlock(owner);
            return Unit.INSTANCE;
        };
    }
}
