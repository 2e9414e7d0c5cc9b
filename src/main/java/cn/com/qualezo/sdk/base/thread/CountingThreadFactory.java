/*
 * Hands out TrackedThreads that share one counter, which rises when a thread is created and falls
 * when its task finishes.
 */
package cn.com.qualezo.sdk.base.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CountingThreadFactory implements ThreadFactory {
    private AtomicInteger threadCount = new AtomicInteger( 0 );
    
    @Override
	public Thread newThread(Runnable r) {
        // The count rises at creation, and falls only inside run, so a thread that is created but
        // never started stays counted.
        threadCount.incrementAndGet() ;
        return new TrackedThread(r, threadCount);
	}
}
