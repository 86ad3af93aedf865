/*
 * Runs TimedBlockScheduler under Robolectric with three blocks due at once: one throws, one is
 * cancelled before it can run, and one counts down a latch. Once the last block has run, the test
 * reads the scheduler's private singleton and its blocksById map by reflection and expects none of
 * the three ids to be left.
 */
package com.c.a.scheduler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The analytics thread runs each due block once and then lets it go. */
@RunWith(RobolectricTestRunner.class)
public class TimedBlockSchedulerTest {

    /**
     * Wraps a Runnable as a Block; describe gives a fixed label, since no test reads it.
     */
    private static Block block(final Runnable work) {
        return new Block() {
            @Override
            public void execute() {
                work.run();
            }

            @Override
            public String describe() {
                return "test";
            }
        };
    }

    @Test
    public void aFailingBlockLeavesTheLaterOnesToRunAndNoBlockIsKeptOnceDue() throws InterruptedException {
        final CountDownLatch ran = new CountDownLatch(1);
        long failing = TimedBlockScheduler.scheduleAfterSeconds(0, block(() -> {
            throw new IllegalStateException("a failing block");
        }));
        long cancelled = TimedBlockScheduler.scheduleAfterSeconds(0, block(() -> { }));
        TimedBlockScheduler.cancel(cancelled);
        long later = TimedBlockScheduler.scheduleAfterSeconds(0, block(ran::countDown));
        // Waiting up to five seconds shows the latch block still ran despite the block that threw.
        assertTrue(ran.await(5, TimeUnit.SECONDS));

        Object scheduler = ReflectionHelpers.getStaticField(TimedBlockScheduler.class, "instance");
        // Holds the scheduler's monitor while reading blocksById, so no code that changes the map
        // under that same monitor can do so during the check.
        synchronized (scheduler) {
            Map<Long, ?> blocks = ReflectionHelpers.getField(scheduler, "blocksById");
            assertFalse(blocks.containsKey(failing) || blocks.containsKey(cancelled) || blocks.containsKey(later));
        }
    }
}
