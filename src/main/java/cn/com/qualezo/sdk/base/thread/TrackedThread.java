/*
 * Thread that runs a given Runnable and then decrements a shared counter in a finally block, so
 * the count drops even when the task throws.
 */
package cn.com.qualezo.sdk.base.thread;

import java.util.concurrent.atomic.AtomicInteger;

public class TrackedThread extends Thread {
      /**
       * The task is kept in this field rather than passed to Thread's constructor, which is why
       * run is overridden to call it.
       */
      private Runnable r;
      private AtomicInteger counter; 
      
      public TrackedThread(Runnable newr, AtomicInteger ref) {
          r = newr;
          counter = ref;
      }
      
      @Override
      public void run() {
          try {
              r.run();
          }
          finally {
              counter.getAndDecrement();
          }
      }
}
