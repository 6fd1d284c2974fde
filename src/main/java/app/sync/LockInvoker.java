/*
 * Binds one mutex and forwards each three-argument call to MutexImpl.onSelectCancellationUnlock,
 * so a select clause can release that mutex when its selection is cancelled.
 */
package app.sync;

import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.selects.SelectInstance;

public final class LockInvoker implements Function3 {
    public final MutexImpl mutex;

    public LockInvoker(MutexImpl mutex) {
        this.mutex = mutex;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // The first argument must be a SelectInstance; any other type makes this cast throw
        // ClassCastException.
        return MutexImpl.onSelectCancellationUnlock(this.mutex, (SelectInstance) first, second, third);
    }
}
