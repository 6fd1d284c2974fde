package app.sync;

import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.selects.SelectInstance;

public final class LockInvoker implements Function3 {
    public final f mutex;

    public LockInvoker(f mutex) {
        this.mutex = mutex;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        f mutex = this.mutex;
        SelectInstance select = (SelectInstance) first;
        return f.u(mutex, select, second, third);
    }
}
