/*
 * Thread pool that clears WorkCallable.executorFuture once it has fully terminated, so the next
 * submitTask builds a new pool instead of failing on the dead one.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class WorkThreadPoolExecutor extends ThreadPoolExecutor {
    final WorkExecutorFactory owner;

    WorkThreadPoolExecutor(WorkExecutorFactory owner, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.owner = owner;
    }

    @Override
    protected void terminated() {
        super.terminated();
        // Between shutdown and this point, submitTask still sees the old pool and throws.
        WorkCallable.executorFuture = null;
    }
}
