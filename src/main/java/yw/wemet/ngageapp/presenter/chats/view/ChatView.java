/*
 * View contract asking the screen to scroll its list, given a size.
 */
package yw.wemet.ngageapp.presenter.chats.view;

import yw.wemet.ngageapp.presenter.View;

public interface ChatView extends View {
    void scrollList(int size);
}
