/*
 * Creates pool threads named "WorkCallable #1", "#2" and so on; the atomic counter keeps names
 * unique across concurrent calls.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class WorkThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread t = new Thread(runnable, "WorkCallable #"
                + threadCount.getAndIncrement());
        return t;
    }
}
