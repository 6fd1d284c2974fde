/*
 * Holds two constants for a semaphore segment: the segment size, read from the system property
 * kotlinx.coroutines.semaphore.segmentSize (default 16, range 1 to Integer.MAX_VALUE), and a
 * CANCELLED marker symbol.
 */
package app.sync;

import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.SystemPropsKt;

// SemaphoreSegment's constants, as kotlinx-coroutines' Semaphore has them.
final class SemaphoreKt {
    private static final int SEGMENT_SIZE = SystemPropsKt.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 1, Integer.MAX_VALUE);
    private static final Symbol CANCELLED = new Symbol("CANCELLED");

    static int getSegmentSize() {
        return SEGMENT_SIZE;
    }

    static Symbol getCancelled() {
        return CANCELLED;
    }
}
