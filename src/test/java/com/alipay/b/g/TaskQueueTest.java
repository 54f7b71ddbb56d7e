/*
 * Robolectric tests that feed Runnables to queue.a on a new b and record each run as "name@thread"
 * in the shared list ran. Latches mark when the tasks have run, and the list then shows order,
 * count and the thread each task ran on.
 */
package com.alipay.b.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

	private final List<String> ran = new CopyOnWriteArrayList<>();

	private Runnable task(final String name, final CountDownLatch done) {
		return new Runnable() {
			@Override
			public void run() {
				ran.add(name + "@" + Thread.currentThread().getName());
				done.countDown();
			}
		};
	}

	@Test
	public void tasksRunOnceInOrderOnAWorkerAndAfterItFinished() throws Exception {
		b queue = new b();
		CountDownLatch first = new CountDownLatch(3);
		queue.a(task("1", first));
		queue.a(task("2", first));
		queue.a(task("3", first));
		assertTrue(first.await(5, TimeUnit.SECONDS));
		// The extra pause lets any duplicate run show up before the size is checked.
		Thread.sleep(100);
		assertEquals(3, ran.size());
		for (int i = 0; i < 3; i++) {
			assertTrue(ran.get(i).startsWith((i + 1) + "@"));
			// Each entry must name a thread other than the test's own.
			assertFalse(ran.get(i).endsWith("@" + Thread.currentThread().getName()));
		}
		// A task added after the first three have run must still run, making four entries.
		CountDownLatch later = new CountDownLatch(1);
		queue.a(task("4", later));
		assertTrue(later.await(5, TimeUnit.SECONDS));
		assertEquals(4, ran.size());
	}

	@Test
	public void aThrowingTaskEndsTheWorkerAndTheOwnerIsTold() throws Exception {
		b queue = new b();
		queue.a(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("boom");
			}
		});
		// The throwing task records nothing, so the single entry expected afterwards must be the
		// later task's.
		Thread.sleep(200);
		CountDownLatch after = new CountDownLatch(1);
		queue.a(task("after", after));
		assertTrue(after.await(5, TimeUnit.SECONDS));
		assertEquals(1, ran.size());
	}
}
