/*
 * Builds the shared work pool: 20 core and 20 maximum threads, a 1-second keep-alive,
 * WorkCallable's 20-slot queue and thread factory, and a RetryRejectedHandler.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class WorkExecutorFactory implements Callable {

    private static final int CORE_THREAD_COUNT = 20;
    private static final int MAX_THREAD_COUNT = 20;
    private static final int KEEP_ALIVE_SECONDS = 1;

    @Override
    public Object call() {
        return createThreadPool();
    }

    public ThreadPoolExecutor createThreadPool() {

        // Each call builds a new pool; WorkCallable's FutureTask runs it once per pool lifetime.
        return new WorkThreadPoolExecutor(
                this,
                WorkExecutorFactory.CORE_THREAD_COUNT,
                WorkExecutorFactory.MAX_THREAD_COUNT,
                WorkExecutorFactory.KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                WorkCallable.workQueue,
                WorkCallable.threadFactory,
                new RetryRejectedHandler());

    }
}
