package com.pritatra.easylife.global;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 仿照Android AsyncTask类。
<br>该类用来实现异步处理。
 *
 * @param <Params>   传递给doInBackground2方法的参数类型
 * @param <Progress> 进度的类型
 * @param <Result>   后台处理任务返回的结果类型
 */
public abstract class AsyncTask<Params, Progress, Result> {
    /**
     * Unbounded queue. ThreadPoolExecutor adds threads beyond the core size only when the queue
     * refuses a task, so here at most 5 threads run at once.
     */
    private final static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private final static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named "ImageLoader #1", "#2" and so on for every task type built on this
            // class.
            return new Thread(r, "ImageLoader #" + count.getAndIncrement());
        }
    };
    /**
     * One pool shared by every subclass. Threads above the core count would exit after 4 idle
     * seconds.
     */
    private final static ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 10,
            4, TimeUnit.SECONDS, workQueue, threadFactory);
    /**
     * Created during class initialization, so it binds to the Looper of the thread that first
     * loads this class. Every callback below then runs on that thread.
     */
    private final static InternalHandler internalHandler = new InternalHandler();
    /**
     * Indicates the current status of the task. Each status will be set only
     * once during the lifetime of a task.
     */
    private volatile Status status = Status.PENDING;

    /**
     * 执行耗时操作。
     *
     * @param params 启动异步执行时设置的参数
     * @return 后台任务处理结果
     */
    protected abstract Result doInBackground2(Params... params);

    /**
     * 后台任务开始执行前的相关初始化操作。
     *
     * @see #execute(Object...)
     */
    protected void onPreExecute() {
    }

    /**
     * 后台任务执行结束后进行的操作。
     *
     * @param result the result of the operation computed by {@link #doInBackground2(Object...)}.
     * @see #doInBackground2(Object...)
     * @see #onPreExecute()
     */
    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    /**
     * 后台任务执行过程中进行的操作(如：可以在UI显示执行进度啊等)。
     *
     * @param values 后台任务执行过程中传递给<code>onProgressUpdate</code>方法的参数
     * @see #onPreExecute()
     * @see #doInBackground2(Object...)
     * @see #onPostExecute(Object)
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Runs on the handler's thread. A cancelled task receives onPostExecute(null), and the status
     * becomes FINISHED only afterwards.
     */
    private void finish(Result result) {
        onPostExecute(isCancelled() ? null : result);
        status = Status.FINISHED;
    }

    private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {
        @Override
        public Result call() throws Exception {
            // Lowers the pool thread's priority so background work competes less with the UI
            // thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            return doInBackground2(params);
        }
    };

    /**
     * done() runs on a pool thread after completion or cancellation. It only posts a message, so
     * callbacks reach the handler's thread.
     */
    private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        protected void done() {
            Message message;
            Result result = null;

            try {
                result = get();
            } catch (InterruptedException e) {
                Log.w("AsyncTask", e);
            } catch (ExecutionException e) {
                // An exception from doInBackground2 is logged here on the pool thread, and
                // onPostExecute then receives a null result.
                Log.w("AsyncTask", "An error occured while executing doInBackground()",
                        e.getCause());
            } catch (CancellationException e) {
                // Cancellation posts onCancelled in place of a result.
                message = internalHandler.obtainMessage(MESSAGE_POST_CANCEL,
                        new TaskResult<Result>(AsyncTask.this, (Result[]) null));
                message.sendToTarget();
                return;
            } catch (Throwable t) {
                throw new RuntimeException("An error occured while executing "
                        + "doInBackground()", t);
            }

            message = internalHandler.obtainMessage(MESSAGE_POST_RESULT,
                    new TaskResult<Result>(AsyncTask.this, result));
            message.sendToTarget();
        }
    };

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that {@link AsyncTask#onPostExecute(Object)} has finished.
         */
        FINISHED,
    }

    private static class InternalHandler extends Handler {
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
                case MESSAGE_POST_CANCEL:
                    result.task.onCancelled();
                    break;
            }
        }
    }

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;
    private static final int MESSAGE_POST_CANCEL = 0x3;

    /**
     * 此方法与{@link #doInBackground2(Object...)}是一对方法，该方法用来启动异步操作。
     *
     * @param params 启动异步执行时设置的参数
     * @return A reference to this instance of AsyncTask.
     * @see #doInBackground2(Object...)
     */
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        // Each instance can run once. A second execute throws whether the task is still running or
        // already finished.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }
        status = Status.RUNNING;
        // Runs synchronously on the caller's thread before the work is queued.
        onPreExecute();
        // Must be set before the future is submitted, because call() reads params on the pool
        // thread.
        worker.params = params;
        executor.execute(future);
        return this;
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     * Carries the task and its payload through a handler message. For a result, data holds one
     * element; for a cancel, it is null.
     */
    private static class TaskResult<Data> {
        @SuppressWarnings("rawtypes")
        final AsyncTask task;
        final Data[] data;

        @SuppressWarnings("rawtypes")
        TaskResult(AsyncTask task, Data... data) {
            super();
            this.task = task;
            this.data = data;
        }
    }
}
