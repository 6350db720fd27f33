/*
 * Notifies registered observers about article refreshes; each method calls setChanged first,
 * because notifyObservers does nothing otherwise, then passes a string, nothing or a boolean.
 */
package yw.wemet.ngageapp.know;

import java.util.Observable;

public class ArticleRefreshObserver extends Observable {

    public void refreshArticle(final String value) {
        setChanged();
        notifyObservers(value);
    }

    public void refreshArticlePagerAdapter() {
        setChanged();
        notifyObservers();
    }
    
    public void finishSingleItemView(boolean isAppExist) {
        setChanged();
        notifyObservers(isAppExist);
    }
}
