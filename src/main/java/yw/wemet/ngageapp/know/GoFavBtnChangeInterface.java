/*
 * Callback contract for showing and hiding the menu tab and favourite buttons, in three show and
 * hide pairs.
 */
package yw.wemet.ngageapp.know;

public interface GoFavBtnChangeInterface {

    void showMenuTab();

    void hideMenuTab();

    void showGoFavouriteBtn();

    void hideGoFavouriteBtn();

    void showOnlyFavoriteBtn();

    void hideOnlyFavoriteBtn();
}
