/*
 * Polls a condition on the test thread while letting the paused main Looper catch up with messages
 * that other threads post to it.
 */
package com.dordetor;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Waits for work that other threads (OkHttp, AsyncTask, the reader thread) hand to the main Looper. */
final class Idle {
    private Idle() {}

    /**
     * Runs the main Looper's due messages, advancing Robolectric's clock 10 ms per 10 ms of real
     * time, until {@code done} holds; fails after 5 s of real time.
     */
    static void mainLooperUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before any wait, so one that already holds returns at once. The
        // real sleep gives background threads time to post, and idleFor then runs whatever is due.
        // For example, a reply posted after 120 ms of real time is handled within about 13 turns.
        long deadline = System.nanoTime() + 5_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > deadline) throw new AssertionError("timed out waiting on the main looper");
            Thread.sleep(10);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(10));
        }
    }
}
