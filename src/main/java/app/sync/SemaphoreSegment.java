package app.sync;

import java.util.concurrent.atomic.AtomicReferenceArray;

import k4.A_2;
import k4.D_2;

final class SemaphoreSegment extends A_2 {
    private final AtomicReferenceArray cells;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        this.cells = new AtomicReferenceArray(j_2.f());
    }

    @Override
    public int r() {
        return j_2.f();
    }

    @Override
    public void s(int index, Throwable cause, M3.j_2 context) {
        D_2 marker = j_2.c();
        this.getCells().set(index, marker);
        this.t();
    }

    @Override
    public String toString() {
        String details = this.c + ", hashCode=" + this.hashCode();
        return "SemaphoreSegment[id=" + details + "]";
    }

    public final AtomicReferenceArray getCells() {
        return this.cells;
    }
}
