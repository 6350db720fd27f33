package yw.wemet.ngageapp.liveseeds;

/**
 * One donation of the user's seeds to a cause, as kept in the application's list of donations.
 */
public class Donated {
}
