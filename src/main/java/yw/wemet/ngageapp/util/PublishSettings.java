/*
 * A singleton subclass created when the class loads; it adds no members of its own.
 */
package yw.wemet.ngageapp.util;

/**
 * The publish switch of the to-do and chat-theme screens (setUnpblish): the same preference as
 * NgageSharePreferences, under the name those screens use.
 */
public class PublishSettings extends NgageSharePreferences {

    private static final PublishSettings instance = new PublishSettings();

    public static PublishSettings getInstance() {
        return instance;
    }
}
