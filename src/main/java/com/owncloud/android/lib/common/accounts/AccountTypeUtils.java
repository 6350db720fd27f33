/*
 * Derives token type names by appending a fixed suffix to the account type; for a type "t" the
 * password type is "t.password". A null type yields "null.password" through string concatenation.
 */
package com.owncloud.android.lib.common.accounts;

/**
 * Names of the token types stored for accounts of one account type.
 */
public class AccountTypeUtils {

    private AccountTypeUtils() {
    }

    public static String getAuthTokenTypePass(String accountType) {
        return accountType + ".password";
    }

    public static String getAuthTokenTypeAccessToken(String accountType) {
        return accountType + ".oauth2.access_token";
    }

    public static String getAuthTokenTypeSamlSessionCookie(String accountType) {
        return accountType + ".saml.web_sso.session_cookie";
    }
}
