/*
 * Eager singleton, built when the class loads, that holds one UIThreadExecutor and one
 * MainThreadImpl and forwards calls to them. runOnUiThread posts through MainThreadImpl, while
 * submitTask and submitSingleThreadTask hand interactors to the executor's run and
 * runOnSingleThread. The two provide methods just return their argument.
 */
package yw.wemet.ngageapp.presenter.executor;

import yw.wemet.ngageapp.presenter.interactor.UIInteractor;

public final class ExecutorModule {

    UIThreadExecutor executor;

    MainThreadImpl mainThread;

    private static final ExecutorModule module = new ExecutorModule();

    private ExecutorModule(){
        executor = new UIThreadExecutor();
        mainThread = new MainThreadImpl();
    }

    public static ExecutorModule provideExecutor(){
        return module;
    }

    public void runOnUiThread(Runnable runnable){
        mainThread.post(runnable);
    }

    public void submitTask(UIInteractor interactor){
        executor.run(interactor);
    }

    public void submitSingleThreadTask(UIInteractor interactor){
        executor.runOnSingleThread(interactor);
    }

    MainThread provideMainThread(MainThreadImpl mainThread){
        return mainThread;
    }

    UIExecutor provideUIExecutor(UIThreadExecutor executor) {
        return executor;
    }
}
