/*
 * Keeps one eagerly built shared instance, obtained through provideExecutor, whose runOnUiThread
 * hands runnables to a MainThreadImpl's post.
 */
package yw.wemet.ngageapp.chats.executor;

public final class ExecutorModule {

      private static final ExecutorModule module = new ExecutorModule();
    MainThreadImpl mainThread = new MainThreadImpl();

    private ExecutorModule() {
    }

    public static ExecutorModule provideExecutor() {
        return module;
    }


    public void runOnUiThread(Runnable runnable)
    {
        mainThread.post(runnable);
    }

    /**
     * Returns the passed argument, typed as MainThread.
     */
    MainThread provideMainThread(MainThreadImpl mainThread) {
        return mainThread;
    }
}
