/*
 * Handles a task the work pool refuses by waiting 300 ms and then giving it to the same pool
 * again.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class RetryRejectedHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        LogUtil2.info("WorkCallable", "rejectedExecution() : " + threadPoolExecutor.getActiveCount());
        try {
            // Blocks the submitting thread; if the pool is still full, execute rejects the task
            // again and this handler runs once more.
            Thread.sleep(300);
            threadPoolExecutor.execute(runnable);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
