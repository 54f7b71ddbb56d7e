package com.alipay.b.g;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Owner of a task queue: tasks queued here run once each, in order, on one
 * worker thread (c) at a time.
 */
public final class b {
	/** the pending tasks, drained by c */
	final List c = Collections.synchronizedList(new LinkedList());

	private Thread d;

	/** queues a task, starting a worker when none is running */
	public synchronized void a(final Runnable r) {
		c.add(r);
		if (d == null) {
			d = new Thread(new c(this));
			d.start();
		}
	}

	/** the worker has finished: the next task starts a new one */
	synchronized void removeThread() {
		d = null;
		// a task queued while the worker was finishing still gets a worker
		if (!c.isEmpty()) {
			d = new Thread(new c(this));
			d.start();
		}
	}
}
