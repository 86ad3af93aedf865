/*
 * A unit of work the scheduler runs, with a text description used when a scheduled entry is
 * printed.
 */
package com.c.a.scheduler;

public interface Block {

	void execute();

	String describe();
}
