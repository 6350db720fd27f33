/*
 * A singleton subclass adding no members; every getter and setter is inherited from
 * NgageSharePreferences.
 */
package yw.wemet.ngageapp.util;

/**
 * The cloud (Nkoza) user and password of the registration screen: the same preferences as
 * NgageSharePreferences.getNkoza_User / getNkoza_Pswd, under the name that screen uses.
 */
public class NkozaCredentials extends NgageSharePreferences {

    private static final NkozaCredentials instance = new NkozaCredentials();

    public static NkozaCredentials getInstance() {
        return instance;
    }
}
