/*
 * Drives the call-log screen through one shared presenter. onLoad shows the loading state, runs a
 * CallLogInteractor through the executor module, and routes either outcome through update, which
 * moves to the UI thread before touching the view. The view and paused fields are volatile, so
 * writes from any thread are seen by the check that runs when a result is delivered.
 */
package yw.wemet.ngageapp.presenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import fm.android.conference.webrtc.CallLog.interactor.CallLogInteractor;
import fm.android.conference.webrtc.CallLog.result.CallResult;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.presenter.executor.ExecutorModule;
import yw.wemet.ngageapp.presenter.interactor.UIInteractor;
import yw.wemet.ngageapp.presenter.result.OnError;
import yw.wemet.ngageapp.presenter.result.OnSuccess;
import yw.wemet.ngageapp.presenter.interactor.InteractorCallback;

/**
 * Loads the call log for the call-log screen: onLoad reads the entries off the UI thread and hands
 * them to the attached view on the UI thread. One presenter serves the one call-log screen; a
 * result that arrives after removeView (or while paused) is dropped.
 */
public class CallLogPresenter implements Presenter {

    /**
     * What the call-log screen shows for the presenter.
     */
    public interface View extends yw.wemet.ngageapp.presenter.View {
        void showLoading();

        void hideLoading();

        void loadView(Collection<?> chats);
    }

    /**
     * Created with the class and always returned by getPresenter, so each new screen replaces the
     * previous one's view through setView.
     */
    private static final CallLogPresenter presenter = new CallLogPresenter();

    private volatile View view;
    private volatile boolean paused;

    private CallLogPresenter() {
    }

    public static CallLogPresenter getPresenter() {
        return presenter;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void removeView() {
        this.view = null;
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onLoad() {
        // The field is read once into a local so that a removeView in between cannot null it
        // between the check and the call.
        View current = view;
        if (current != null) {
            current.showLoading();
        }
        final CallLogInteractor interactor = new CallLogInteractor();
        interactor.setCallback(new InteractorCallback() {
            @Override
            public void onSuccess(OnSuccess result) {
                // Assumes the interactor's success result is a CallResult and passes its list on.
                update(((CallResult) result).getList());
            }

            @Override
            public void onError(OnError result) {
                // No calls (or a failed query): the screen shows an empty list.
                update(new ArrayList<RecentChat>());
            }
        });
        // The interactor runs through the executor module rather than here, and its callbacks
        // reach update, which posts back to the UI thread.
        ExecutorModule.provideExecutor().submitTask(new UIInteractor() {
            @Override
            public void run() {
                interactor.run();
            }
        });
    }

    /**
     * Hands the loaded entries to the view on the UI thread.
     */
    @Override
    public void update(final List<?> chats) {
        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View current = view;
                // Checked when the result is delivered, not when the load starts: a load begun
                // before onPause or removeView is dropped, including its hideLoading.
                if (current == null || paused) {
                    return;
                }
                current.hideLoading();
                current.loadView(chats);
            }
        });
    }
}
