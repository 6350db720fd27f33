package fm.android.conference.webrtc;

public class ThreadEvent
{
    private ThreadEvent()
    {
    }

    private final Object lock = new Object();
    private boolean signalled;
    public static ThreadEvent threadEvent;

    /**
     * Lazily creates one shared instance without synchronization, so two threads calling this at
     * once can each create their own instance.
     */
    static ThreadEvent getInstance()
    {
        if (threadEvent == null)
        {
            threadEvent = new ThreadEvent();
        }
        return threadEvent;
    }

    /**
     * Blocks until some thread calls signal; a signal sent before anyone waits is remembered
     * for the next wait, and spurious wakeups keep waiting.
     */
    public void await() throws InterruptedException
    {
        synchronized (lock)
        {
            while (!signalled)
            {
                lock.wait();
            }
            signalled = false;

        }
    }

    public void signal()
    {
        synchronized (lock)
        {
            // Wakes at most one waiting thread, so with several waiters the others keep blocking.
            signalled = true;
            lock.notify();
        }
    }


}
