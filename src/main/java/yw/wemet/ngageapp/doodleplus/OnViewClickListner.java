package yw.wemet.ngageapp.doodleplus;

/**
 * DoodleFontsGridAdapter invokes this callback with the row position for taps and long presses.
 */
public interface OnViewClickListner {

    public void onClick(int position);

    public void onLongClick(int position);
}
