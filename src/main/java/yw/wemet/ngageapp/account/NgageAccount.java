/*
 * Names the three account kinds and parses them from text in any letter case.
 */
package yw.wemet.ngageapp.account;

import java.util.Locale;

public class NgageAccount {

    public enum Type {
        ngage, corporate, follow;

        public static Type fromString(String str){
            return Type.valueOf(str.toLowerCase(Locale.US));
        }
    }
}
