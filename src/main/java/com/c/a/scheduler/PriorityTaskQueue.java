/*
 * Wraps a blocking priority queue so items come out in their natural order, and equal items come
 * out in the order they were pushed. Each push wraps the item with a sequence number, and peek and
 * pop unwrap it, returning null when the queue is empty.
 */
package com.c.a.scheduler;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * PriorityQueue with FIFO property
 */
class PriorityTaskQueue<T extends Comparable<? super T>> {

	private final PriorityBlockingQueue<SequencedItem<T>> queue;

	public PriorityTaskQueue() {
		queue = new PriorityBlockingQueue<SequencedItem<T>>();
	}

	public void push(T item) {
		queue.add(new SequencedItem<T>(item));
	}

	public boolean isEmpty() {
		return queue.isEmpty();
	}

	public T peek() {
		final SequencedItem<T> sequencedItem = queue.peek();
		return sequencedItem == null ? null : sequencedItem.getValue();

	}

	public T pop() {
		final SequencedItem<T> sequencedItem = queue.poll();
		return (sequencedItem == null ? null : sequencedItem.getValue());
	}

	private static class SequencedItem<E extends Comparable<? super E>> implements Comparable<SequencedItem<E>> {
		/**
		 * Static, so one counter serves every queue and element type, and sequence numbers stay
		 * unique across all of them.
		 */
		private static final AtomicLong counter = new AtomicLong();
		private final long sequenceNumber;
		private final E value;

		private SequencedItem(E value_) {
			sequenceNumber = counter.getAndIncrement();
			value = value_;
		}

		@Override
		public int compareTo(SequencedItem<E> other) {
			return compareItem(other);
		}

		public E getValue() {
			return value;
		}

		// Equal-priority items keep their insertion order.
		public int compareItem(SequencedItem<E> sequencedItem) {
			int result = value.compareTo(sequencedItem.value);
			// Ties between distinct value objects are broken by sequence number. For example, with
			// numbers 3 and 5 the item numbered 3 compares lower and is popped first. The same
			// value object pushed twice still compares as 0.
			if (result == 0 && sequencedItem.value != value) {
				if (sequenceNumber < sequencedItem.sequenceNumber) {
					result = -1;
				} else {
					result = 1;
				}
			}
			return result;
		}
	}
}
