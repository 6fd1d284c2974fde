/*
 * One fixed-size block in a linked list of semaphore segments, holding a cell per slot in an
 * atomic array. When a waiter in a slot is cancelled, its cell is overwritten with the cancelled
 * marker and the segment records one more cleaned slot.
 */
package app.sync;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlinx.coroutines.internal.Segment;

final class SemaphoreSegment extends Segment<SemaphoreSegment> {
    private final AtomicReferenceArray cells;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        // The array length and getNumberOfSlots both come from SemaphoreKt.getSegmentSize, so
        // every valid cell index is below the slot count.
        this.cells = new AtomicReferenceArray(SemaphoreKt.getSegmentSize());
    }

    @Override
    public int getNumberOfSlots() {
        return SemaphoreKt.getSegmentSize();
    }

    @Override
    public void onCancellation(int index, Throwable cause, kotlin.coroutines.CoroutineContext context) {
        // The cell is marked cancelled before onSlotCleaned runs, so the slot already reads as
        // cancelled once the segment counts it as cleaned.
        this.getCells().set(index, SemaphoreKt.getCancelled());
        this.onSlotCleaned();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + "]";
    }

    public final AtomicReferenceArray getCells() {
        return this.cells;
    }
}
