/*
 * Pairs a block with its deadline, an id and a cancelled flag, and orders entries by deadline
 * alone, leaving ties to the queue's sequence numbers.
 */
package com.c.a.scheduler;

import java.util.Date;

class TimedBlock implements Comparable<TimedBlock> {

	private static long nextId = 0;

	public final Block block;
	public final Date deadline;
	public boolean cancelled;
	public final long id;

	public TimedBlock(final Date deadline_, final Block block_) {
		deadline = deadline_;
		block = block_;
		// Ids start at 1 and grow by one per entry; the scheduler creates entries only while
		// holding its monitor.
		id = ++nextId;
	}

	@Override
	public int compareTo(final TimedBlock other) {
		return compareDeadline(other);
	}

	public int compareDeadline(final TimedBlock timedBlock) {
		return deadline.compareTo(timedBlock.deadline);
	}

	@Override
	public String toString() {
		return "{" + "TimedBlock: deadLine="
			+ this.deadline.getTime() + ", id="
			+ this.id + ", ignore="
			+ this.cancelled + ", block="
			+ this.block.describe()
			+ "}";
	}

}
