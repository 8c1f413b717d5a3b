package com.dortedex.module.service.api.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class simplifies easy time measuring for tasks' execution. It only
 * measures when trace logging is enabled.
 */
public class StopWatch {

	private static final Logger log = LoggerFactory.getLogger(StopWatch.class);

	private org.springframework.util.StopWatch stopWatch;

	public StopWatch(String title) {
		if (log.isTraceEnabled()) {
			this.stopWatch = new org.springframework.util.StopWatch(title);
		}
	}

	public static StopWatch newStopWatch(String title) {
		return new StopWatch(title);
	}

	public void start(String taskDescription) {
		if (log.isTraceEnabled()) {
			stopWatch.start(taskDescription);
		}
	}

	public void stop() {
		if (log.isTraceEnabled()) {
			// Assumes start was called first.
			stopWatch.stop();
		}
	}

	public void prettyPrint() {
		if (log.isTraceEnabled()) {
			log.trace(stopWatch.prettyPrint());
		}
	}
}
