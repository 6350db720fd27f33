/*
 * Runs a recent-chat interactor synchronously and passes the list it reports to the attached view,
 * but only when the view says it is ready; setView must be called before fetchRecentChat.
 */
package yw.wemet.ngageapp.directShare;

import java.util.List;

public class DirectChatPresenter implements DirectSharePresenter {

    public interface View {
        void update(List<?> recentChats);

        boolean isReady();
    }

	View view;

	public void setView(View view) {
		this.view = view;
	}

	public void fetchRecentChat() {
		DirectRecentChatInteractor interactor = new DirectRecentChatInteractor();
		interactor.setPresenter(this);
		interactor.run();
	}

	@Override
	public void updateList(List<?> list) {
		if(view.isReady()) {
			view.update(list);
		}
	}
}
