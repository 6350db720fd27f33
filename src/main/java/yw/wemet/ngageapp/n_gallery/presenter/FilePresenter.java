/*
 * Presenter for the gallery screen that runs FileInteractor work off the UI thread and hands
 * results to a View. Each load method shows the loading indicator, builds an interactor with one
 * FileTree request code, submits it to the shared executor, and posts results back with
 * runOnUiThread. update() then sends the list to the View method that matches the request code.
 * setView must be called before any load method.
 */
package yw.wemet.ngageapp.n_gallery.presenter;

import java.io.File;
import java.util.List;

import yw.wemet.ngageapp.n_gallery.fileHelper.FileTree;
import yw.wemet.ngageapp.n_gallery.interactor.FileInteractor;
import yw.wemet.ngageapp.n_gallery.ui.pojo.FileItem;
import yw.wemet.ngageapp.presenter.executor.ExecutorModule;
import yw.wemet.ngageapp.presenter.result.Callback;

public class FilePresenter implements Presenter {

    /**
     * Dereferenced by every load and update call, so it must be set first through setView.
     */
    View view;

    /**
     * Callbacks the presenter drives. isReady gates list delivery, while showLoading and
     * hideLoading bracket each load.
     */
    public interface View {

        boolean isReady();

        void update(List<?> list);

        void updateWhenBackPressed(List<?> list);

        void showLoading();

        void hideLoading();

    }


    public void setView(View view) {
        this.view = view;
    }


    @Override
    public void onLoad() {

    }

    /**
     * Drops the list when the view is not ready. Parent results go to updateWhenBackPressed; child
     * and private-gallery results both go to update. Unknown codes are ignored.
     */
    @Override
    public void update(List<?> list, int what) {
        if (view.isReady()) {
            if (what == FileTree.iWantChild) {
                view.update(list);
            } else if (what == FileTree.iWantParent) {
                view.updateWhenBackPressed(list);
            } else if (what == FileTree.iWantChildPrivateGallery) {
                view.update(list);
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Loads the children of fileItem. The interactor runs on the executor, and both outcomes hide
     * the loading indicator on the UI thread.
     */
    public void loadFileList(final FileItem fileItem) {
        view.showLoading();
        FileInteractor fileInteractor = new FileInteractor(fileItem, FileTree.iWantChild);
        fileInteractor.setCallback(new Callback() {
            @Override
            public void onSuccess(final Object object) {
                // The interactor calls back from the executor thread, so view updates are posted
                // to the UI thread.
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<?> fileList = (List<?>) object;
                        FilePresenter.this.update(fileList, FileTree.iWantChild);
                        FilePresenter.this.view.hideLoading();
                    }
                });

            }

            @Override
            public void onError(Object object) {
                // Moves to the UI thread before hiding the indicator, as onSuccess does.
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FilePresenter.this.view.hideLoading();
                    }
                });
            }
        });
        // Submitted only after the callback is attached, because the interactor reports through it
        // as soon as it runs.
        ExecutorModule.provideExecutor().submitTask(fileInteractor);

    }

    /**
     * Same flow as loadFileList but with iWantParent, so the result reaches
     * view.updateWhenBackPressed.
     */
    public void loadParentList(final FileItem fileItem) {
        view.showLoading();
        FileInteractor fileInteractor = new FileInteractor(fileItem, FileTree.iWantParent);
        fileInteractor.setCallback(new Callback() {
            @Override
            public void onSuccess(final Object object) {
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<?> fileList = (List<?>) object;
                        FilePresenter.this.update(fileList, FileTree.iWantParent);
                        FilePresenter.this.view.hideLoading();
                    }
                });

            }

            @Override
            public void onError(Object object) {
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FilePresenter.this.view.hideLoading();
                    }
                });
            }
        });
        ExecutorModule.provideExecutor().submitTask(fileInteractor);

    }

    /**
     * Lists the directory f on disk. The interactor may call onError and then onSuccess, so
     * hideLoading can be posted twice for one load.
     */
    public void loadPrivateGalleryFiles(File f) {
        view.showLoading();
        FileInteractor fileInteractor = new FileInteractor(f, FileTree.iWantChildPrivateGallery);
        fileInteractor.setCallback(new Callback() {
            @Override
            public void onSuccess(final Object object) {
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<?> fileList = (List<?>) object;
                        FilePresenter.this.update(fileList, FileTree.iWantChildPrivateGallery);
                        FilePresenter.this.view.hideLoading();
                    }
                });

            }

            @Override
            public void onError(Object object) {
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FilePresenter.this.view.hideLoading();
                    }
                });
            }
        });
        ExecutorModule.provideExecutor().submitTask(fileInteractor);
    }
}
