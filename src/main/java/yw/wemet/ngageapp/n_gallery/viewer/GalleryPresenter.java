/*
 * Connects a gallery screen to GalleryInteractor. onLoad shows the held list if there is one,
 * otherwise it starts a query whose result is forwarded to the attached View. The view must be set
 * through setView and must report isReady when results arrive, or they are dropped.
 */
package yw.wemet.ngageapp.n_gallery.viewer;

import java.util.List;

import yw.wemet.ngageapp.chats.Galleryclass;
import yw.wemet.ngageapp.presenter.Presenter;
import yw.wemet.ngageapp.presenter.executor.ExecutorModule;
import yw.wemet.ngageapp.presenter.result.OnError;
import yw.wemet.ngageapp.presenter.result.OnSuccess;
import yw.wemet.ngageapp.presenter.result.Result;

public class GalleryPresenter implements Presenter {
    String jid, username, packetId;
    View view;
    List<Galleryclass> list = null;

    public GalleryPresenter(String jid, String username, String packetId) {
        this.jid = jid;
        this.username = username;
        this.packetId = packetId;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void onLoad() {
        // A null list leads to a fresh query.
        if(list != null) {
            updateList(list);
        } else {
            getAllImages();
        }
    }

    public void getAllImages() {

        GalleryInteractor popUpInteractor = new GalleryInteractor.Builder()
                .setJid(this.jid)
                .setPacketId(this.packetId)
                .setUsername(this.username)
                .setResult(new Result() {
                    @Override
                    public void onSuccess(OnSuccess output) {
                        // The interactor reports success only with a GalleryResult, so this cast
                        // holds.
                        GalleryResult results = (GalleryResult) output;
                        if(results.getListChatMessages() != null) {
                            updateList(results.getListChatMessages());
                        }
                    }

                    @Override
                    public void onError(OnError error) {

                    }
                }).build();

        // Hands the interactor to the executor from ExecutorModule, which runs the query.
        ExecutorModule.provideExecutor().submitTask(popUpInteractor);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void update(List<?> obj) {

    }

    /**
     * Results that arrive before setView, or while the view is not ready, are discarded rather
     * than queued.
     */
    private void updateList(List<Galleryclass> chatMessages) {
        if(this.view != null && this.view.isReady())
            this.view.update(chatMessages);
    }
    /**
     * Implemented by the screen; isReady gates every update.
     */
    public interface View {
        boolean isReady();

        void update(List<?> list);
    }
}
