package yw.wemet.ngageapp.privacysettings;

/** The Enum for various available privacy options for each privacy section. */
public enum Privacy {

    /** The everybody. */
    EVERYBODY,

    /** The friends. */
    FRIENDS,

    /** The nobody. */
    NOBODY,

    /** The notfound. */
    NOTFOUND;
}
