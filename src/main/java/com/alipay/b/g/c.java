package com.alipay.b.g;

/**
 * Drains the owner's pending task list on the current thread, running each
 * task in order, and notifies the owner when the list is exhausted.
 */
final class c implements Runnable {
	final b a;

	c(final b queue) {
		a = queue;
	}

	@Override
	public final void run() {
		try {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

			while (!a.c.isEmpty()) {
				final Runnable r = (Runnable) a.c.get(0);
				a.c.remove(0);
				if (r != null) r.run();
			}
		} catch (final Exception e) {
			return;
		} finally {
			// let the owner know this worker has finished
			a.removeThread();
		}
	}

}
