/*
 * Connects a gallery View to GalleryInteractor. onLoad shows a held list if there is one;
 * otherwise it builds an interactor from the stored jid, username, packetId and mode flag and
 * submits it to the executor from ExecutorModule. On success, the callback forwards the message
 * list to the View. Results reach the screen only if setView was called and the View reports
 * isReady at that moment.
 */
package yw.wemet.ngageapp.chats.gallery;

import java.util.List;

import yw.wemet.ngageapp.chats.Galleryclass;
import yw.wemet.ngageapp.presenter.Presenter;
import yw.wemet.ngageapp.presenter.executor.ExecutorModule;
import yw.wemet.ngageapp.presenter.result.OnError;
import yw.wemet.ngageapp.presenter.result.OnSuccess;
import yw.wemet.ngageapp.presenter.result.Result;

public class GalleryPresenter implements Presenter
{
    View view;
    List<Galleryclass> list = null;
    String jid, username, packetId;
    boolean whatYouWant = GalleryInteractor.ONE_TO_ONE;

    public GalleryPresenter( String jid, String username, String packetId, boolean whatYouWant )
    {
        this.jid = jid;
        this.username = username;
        this.packetId = packetId;
        this.whatYouWant = whatYouWant;
    }

    @Override
    public void onLoad()
    {
        // When list is non-null it is shown without querying; otherwise every onLoad starts a new
        // load.
        if( list != null )
            updateList( list );
        else
            getAllImages( whatYouWant );
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void update( List<?> array )
    {
    }


    public void setView( View view )
    {
        this.view = view;
    }

    @Override
    public void onPause()
    {
    }

    public void getAllImages( final boolean whatYouWant )
    {

        GalleryInteractor interactor = new GalleryInteractor.Builder()
                .setJid( jid )
                .setPacketId( packetId )
                .setUsername( username )
                .iWant( whatYouWant )
                .setResult( new Result()
                {
                    @Override
                    public void onSuccess( OnSuccess success )
                    {
                        // The cast relies on GalleryInteractor always passing a GalleryResult to
                        // onSuccess.
                        GalleryResult result = (GalleryResult) success;
                        if( result.getListChatMessages() != null )
                            updateList( result.getListChatMessages() );
                    }


                    // Errors are ignored, so the View keeps whatever it showed before.
                    @Override
                    public void onError( OnError error )
                    {}

                } )
                .build();

        // executor interface submit its task  based on their implementation
        ExecutorModule.provideExecutor().submitTask( interactor );
    }

    private void updateList( List<Galleryclass> list )
    {
        // Results that arrive while no View is set, or while it is not ready, are dropped rather
        // than kept for later.
        if( view == null || !view.isReady() )
            return;

        view.update( list );
    }

    public interface View
    {
        boolean isReady();

        void update( List<?> list );
    }

}
