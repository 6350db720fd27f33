/*
 * Runs interactors on one shared, eagerly created pool of four threads. Because the work queue is
 * unbounded, tasks beyond the four busy threads wait in the queue and the pool never grows.
 * Callers reach the pool through getExecutor or TaskExecutor, and run wraps each interactor in a
 * Runnable. shutDown stops the pool from accepting new work.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor.Interactor;

public class ThreadExecutor implements Executor
{

    private static final int CORE_POOL_SIZE = 4;

    /**
     * With an unbounded queue the pool never exceeds its core size, so the maximum matches the
     * core.
     */
    private static final int MAX_POOL_SIZE = 4;

    /**
     * Keep-alive only affects threads above the core size, so with core equal to max idle threads
     * are never reclaimed.
     */
    private static final int KEEP_ALIVE_TIME = 120;

    private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;

    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<Runnable>();

    /**
     * Declared after WORK_QUEUE on purpose: static fields initialise in textual order, and the
     * constructor needs the queue to exist already.
     */
    private static final Executor executor = new ThreadExecutor();

    private ThreadPoolExecutor threadPoolExecutor;


    private ThreadExecutor()
    {
        threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,MAX_POOL_SIZE,KEEP_ALIVE_TIME,TIME_UNIT,WORK_QUEUE);
    }

    public static Executor getExecutor()
    {
        return executor;
    }


    @Override
    public void run(final Interactor interactor) {

        if(interactor==null){
            throw new IllegalArgumentException("Interactor to execute can't be null");
        }

        // The Future returned by submit is discarded, so an exception thrown by an interactor is
        // held in that Future and never reaches the caller.
        threadPoolExecutor.submit(new Runnable() {
            public void run() {
                interactor.run();
            }
        });

    }

    /**
     * After shutdown, queued tasks still finish but later run calls are rejected by the pool.
     */
    public void shutDown() {
        if (threadPoolExecutor != null) {
            threadPoolExecutor.shutdown();
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        PrintUtil.systemPrint("finalizing ThreadExecutor ( ): Shutting down executor services");
        try {
            shutDown();
        } catch (Throwable t) {
            PrintUtil.logError("ThreadExecutor", "finalize() threw trhowable");
        } finally {
            super.finalize();
        }
    }
}
