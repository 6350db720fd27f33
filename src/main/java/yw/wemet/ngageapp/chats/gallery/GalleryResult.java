/*
 * Carries a gallery load's output: the Galleryclass entries and their media paths, index-aligned
 * per row. It serves as both the success and the error payload; the error instance has both fields
 * null.
 */
package yw.wemet.ngageapp.chats.gallery;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.chats.Galleryclass;
import yw.wemet.ngageapp.presenter.result.OnError;
import yw.wemet.ngageapp.presenter.result.OnSuccess;

class GalleryResult implements OnSuccess, OnError
{

    List<Galleryclass> listChatMessages;
    ArrayList<String> tmpFilePath;

    public List<Galleryclass> getListChatMessages()
    {
        return listChatMessages;
    }

    public void setListChatMessages( List<Galleryclass> listChatMessages )
    {
        this.listChatMessages = listChatMessages;
    }

    public ArrayList<String> getTmpFilePath()
    {
        return tmpFilePath;
    }

    public void setTmpFilePath( ArrayList<String> tmpFilePath )
    {
        this.tmpFilePath = tmpFilePath;
    }
}
