/*
 * Runs blocks on one low-priority background thread that starts when the class loads. Scheduling
 * stamps a block with a deadline and id, records it by id and queues it by deadline, then
 * insertion order. The run loop takes due entries one at a time and executes those not cancelled.
 * Queue and map access always holds the single instance's monitor.
 */
package com.c.a.scheduler;

import java.util.Date;
import java.util.HashMap;

import com.app.analytics.logging.Logger;

public final class TimedBlockScheduler extends Thread {

	private static final TimedBlockScheduler instance = new TimedBlockScheduler();

	private final PriorityTaskQueue<TimedBlock> queue;
	private final HashMap<Long, TimedBlock> blocksById;

	private TimedBlockScheduler() {
		super("GA Thread");
		setPriority(MIN_PRIORITY);

		queue = new PriorityTaskQueue<TimedBlock>();
		blocksById = new HashMap<Long, TimedBlock>();
		start();
	}

	private static TimedBlockScheduler getInstance() {
		return instance;
	}

	@Override
	public void run() {
		Logger.debug("Starting GA thread");

		try {
			while (true) {
				final TimedBlock timedBlock = pollDue();
				if (timedBlock != null) {
					// Cancelled blocks are still dequeued at their deadline, just skipped.
					if (!timedBlock.cancelled) {
						try {
							timedBlock.block.execute();
						} catch (final RuntimeException ex) {
							Logger.error("Error in a block on GA thread");
							ex.printStackTrace();
						}
					}
				} else {
					// Nothing is due, so the loop waits a second before checking again; a block
					// may run up to about a second after its deadline.
					Thread.sleep(1000);
				}
			}
		} catch (final Exception ex) {
			Logger.error("Error on GA thread");
			ex.printStackTrace();
		}

		Logger.debug("Ending GA thread");
	}

	private void enqueue(TimedBlock block) {
		queue.push(block);
	}

	public static void schedule(Block block) {
		scheduleAfter(block, 0);
	}

	public static void scheduleAfter(Block block, long seconds) {
		synchronized (getInstance()) {
			final Date deadline = new Date();
			deadline.setTime(deadline.getTime() + seconds * 1000);
			final TimedBlock blockExec = new TimedBlock(deadline, block);
			getInstance().blocksById.put(new Long(blockExec.id), blockExec);
			getInstance().enqueue(blockExec);
		}
	}

	public static long scheduleAfterSeconds(double seconds, Block block) {
		long blockId;
		synchronized (getInstance()) {
			final Date deadline = new Date();
			// Fractional seconds are truncated to milliseconds: 1.5 gives 1500, while 0.0004 gives
			// 0 and is due at once.
			deadline.setTime(deadline.getTime() + (long) (seconds * 1000.0));
			final TimedBlock blockExec = new TimedBlock(deadline, block);
			blockId = blockExec.id;
			getInstance().blocksById.put(new Long(blockExec.id), blockExec);
			getInstance().enqueue(blockExec);
		}
		return blockId;
	}

	public static void cancel(long blockId) {
		synchronized (getInstance()) {
			final TimedBlock blockExec = getInstance().blocksById.get(
					new Long(blockId));
			if (blockExec != null) {
				// This only sets a flag, and the entry stays queued until its deadline. Entries
				// already polled were removed from the map, so cancelling them, or an unknown id,
				// does nothing.
				blockExec.cancelled = true;
			}
		}
	}

	private static TimedBlock pollDue() {
		synchronized (getInstance()) {
			final Date now = new Date();
			if (!getInstance().queue.isEmpty()
					&& getInstance().queue.peek().deadline.compareTo(now) <= 0) {
				final TimedBlock due = getInstance().queue.pop();
				getInstance().blocksById.remove(new Long(due.id));
				return due;
			} else {
				return null;
			}
		}
	}
}
