/*
 * Runs background work on one shared thread pool and hands the outcome back on the main thread. A
 * subclass implements doWork and calls submitTask. The pool then runs call, which may first wait
 * for an earlier future's result, runs doWork, and posts a WorkMessage to a main-looper
 * WorkHandler that invokes the result or error callback. The pool is created lazily under the
 * class lock and rebuilt after it terminates, when WorkThreadPoolExecutor clears executorFuture.
 */
package unnamed;

import android.os.Looper;

import com.sec.android.wallet.v25.common.network.engine.CancelWorkException;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class WorkCallable<PREWORK, RESULT> implements Callable<RESULT> {

    final static int WHAT_DELIVER_RESULT = 1;
    final static int WHAT_DELIVER_ERROR = 2;
    /**
     * Holds at most 20 waiting tasks; with all 20 threads busy and 20 tasks queued, further tasks
     * go to RetryRejectedHandler.
     */
    static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(20);
    static final ThreadFactory threadFactory = new WorkThreadFactory();
    private final static WorkHandler mainHandler = new WorkHandler(Looper.getMainLooper());
    private static Callable<ThreadPoolExecutor> executorFactory = new WorkExecutorFactory();
    static Future<ThreadPoolExecutor> executorFuture;
    private static ThreadPoolExecutor executor;

    private ResultCallback2<RESULT> callback;
    private ErrorCallback errorCallback;
    private Future<PREWORK> pendingFuture;

    protected Future<RESULT> submitTask() {

        final ThreadPoolExecutor current;
        synchronized (WorkCallable.class) {
            // A null future means there is no pool yet or the last one terminated, so a fresh pool
            // is built.
            if (executorFuture == null) {
                executor = null;
                executor = getExecutor();
            }
            current = executor;

            // Callers get an unchecked RuntimeException when no pool could be built or the current
            // one is shutting down or stopped.
            if (current == null || isExecutorDead()) {
                throw new RuntimeException("New executor is failed.");
            }
        }

        // Because submission happens outside the lock, a rejection wait in RetryRejectedHandler
        // holds up only this caller.
        return current.submit(this);
    }


    private static boolean isExecutorDead() {

        return executor != null &&
                (executor.isShutdown() || executor.isTerminating() || executor.isTerminated());

    }

    private static synchronized ThreadPoolExecutor getExecutor() {
        if (executorFuture == null) {
            final FutureTask<ThreadPoolExecutor> newExecutorFuture = new FutureTask<>(executorFactory);
            executorFuture = newExecutorFuture;
            // The task runs on the calling thread, so the get below returns at once with either
            // the pool or the factory's failure.
            newExecutorFuture.run();
        }
        try {
            return executorFuture.get();
        } catch (InterruptedException e) {
            LogUtil2.error("WorkCallable", "New Thread Pool Failed", e);
        } catch (ExecutionException e) {
            LogUtil2.error("WorkCallable", "New Thread Pool Failed", e);
        }
        return null;
    }

    @Override
    public RESULT call() throws Exception {
        RESULT result = null;

        // With a pending future, call blocks until that future completes and passes its value to
        // doWork; otherwise doWork gets null.
        if (pendingFuture != null) {
            try {
                PREWORK preworkResult = pendingFuture.get();
                result = null;
                try {
                    result = this.doWork(preworkResult);
                } catch (CancelWorkException e) {
                    // The error is posted to the main thread and also rethrown, so both the error
                    // callback and the Future's get see it.
                    mainHandler.obtainMessage(WHAT_DELIVER_ERROR, new WorkMessage(this, result, e)).sendToTarget();
                    throw e;
                }

            } catch (InterruptedException e) {
                // Restores the interrupt flag before rethrowing, so the pool thread still sees the
                // interrupt.
                Thread.currentThread().interrupt();
                throw e;
            } catch (ExecutionException e) {
                if (e.getCause() instanceof CancelWorkException || e.getCause() instanceof ExecutionException) {
                }
                throw e;
            } catch (Exception e) {
                throw e;
            }
        } else {

            try {
                result = this.doWork(null);
            } catch (CancelWorkException e) {
                mainHandler.obtainMessage(WHAT_DELIVER_ERROR, new WorkMessage(this, result, e)).sendToTarget();
                throw e;
            } catch (Exception e) {
                // Other exceptions, such as an IOException from doWork, reach only the Future; no
                // callback is posted for them.
                throw e;
            }
        }

        // Reached only when doWork returns normally; the result, possibly null, goes to the
        // setCallback listener on the main thread.
        mainHandler.obtainMessage(WHAT_DELIVER_RESULT, new WorkMessage(this, result, null)).sendToTarget();

        return result;
    }

    final void deliverResult(RESULT result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private void deliverError(CancelWorkException error) {
        if (errorCallback != null) {
            errorCallback.onError(error);
        }
    }

    static void deliverErrorStatic(WorkCallable callerObj, CancelWorkException error) {
        callerObj.deliverError(error);
    }

    public void setCallback(ResultCallback2<RESULT> callback) {
        this.callback = callback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public abstract RESULT doWork(PREWORK result) throws IOException, CancelWorkException;


}
