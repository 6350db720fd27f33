/*
 * Carries one gallery query's output from GalleryInteractor to GalleryPresenter: the message list
 * and, in the same order, the resolved media file paths. Because it implements both OnError and
 * OnSuccess, it can be passed to either callback.
 */
package yw.wemet.ngageapp.n_gallery.viewer;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.chats.Galleryclass;
import yw.wemet.ngageapp.presenter.result.OnError;
import yw.wemet.ngageapp.presenter.result.OnSuccess;

class GalleryResult implements OnError, OnSuccess {

    List<Galleryclass> listChatMessages;
    ArrayList<String> tmpFilePath;

    public List<Galleryclass> getListChatMessages() {
        return listChatMessages;
    }

    public void setListChatMessages(List<Galleryclass> listChatMessages) {
        this.listChatMessages = listChatMessages;
    }

    public ArrayList<String> getTmpFilePath() {
        return tmpFilePath;
    }

    public void setTmpFilePath(ArrayList<String> tmpFilePath) {
        this.tmpFilePath = tmpFilePath;
    }
}
