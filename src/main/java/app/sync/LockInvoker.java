package app.sync;

import V3.p_2;

public final class LockInvoker implements p_2 {
    public final f mutex;

    public LockInvoker(f mutex) {
        this.mutex = mutex;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        f mutex = this.mutex;
        android.support.v4.media.a_2.a(first);
        return f.u(mutex, null, second, third);
    }
}
