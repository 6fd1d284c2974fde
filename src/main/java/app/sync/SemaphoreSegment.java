package app.sync;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;

final class SemaphoreSegment extends Segment<SemaphoreSegment> {
    private final AtomicReferenceArray cells;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        this.cells = new AtomicReferenceArray(j_2.f());
    }

    @Override
    public int getNumberOfSlots() {
        return j_2.f();
    }

    @Override
    public void onCancellation(int index, Throwable cause, kotlin.coroutines.CoroutineContext context) {
        Symbol marker = j_2.c();
        this.getCells().set(index, marker);
        this.onSlotCleaned();
    }

    @Override
    public String toString() {
        String details = this.id + ", hashCode=" + this.hashCode();
        return "SemaphoreSegment[id=" + details + "]";
    }

    public final AtomicReferenceArray getCells() {
        return this.cells;
    }
}
