/*
 * Obtains Microsoft identity tokens on Android and keeps them in the app's settings store.
 * authorize reads a saved credential and account under the caller's user prefix and returns it
 * while it has at least a minute left. Otherwise it lazily creates the shared MSAL client, then
 * either refreshes silently from the saved account or runs an interactive sign-in. The
 * callback-based MSAL calls are made blocking with a latch and atomic references, so callers wait
 * on their own thread. getAuthenticationResult takes a separate path: a second, msal4j-based
 * client for Outlook mail scopes, using a refresh token or an authorization code.
 */
package com.zalmetro;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import com.fsck.k9.activity.setup.AccountSetupBasics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.microsoft.aad.msal4j.AuthorizationCodeParameters;
import com.microsoft.aad.msal4j.PublicClientApplication;
import com.microsoft.aad.msal4j.RefreshTokenParameters;
import com.microsoft.identity.client.AcquireTokenSilentParameters;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.owncloud.android.datamodel.FileDataStorageManager;

import java.net.URI;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.jivesoftware.smack.util.StringUtils;

import yw.wemet.ngageapp.microsoftoauth.TokenCacheAspect;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;

public final class OneDriveRegistration{


    /**
     * The "common" endpoint lets both organisational and personal Microsoft accounts sign in.
     */
    private static final String AUTHORITY = "https://login.microsoftonline.com/common";

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    /**
     * Shared MSAL client, set only by the onCreated callback and read by acquireToken and
     * authorize, so it must be non-null before any token call.
     */
    private static IPublicClientApplication pca;
    // Redirect URI must match package name and signature hash.
    private static String REDIRECT_URI = "msauth://yw.wemet.ngageapp/lz1htGeXw5qO0zTcHAiryGK6L1c%3D";

    private static final String OAUTH_CREDENTIAL = "oauth_cred";
    private static final String OAUTH_ACCOUNT = "oauth_acc";

    /**
     * Graph permission requested by both the interactive and the silent path in authorize.
     */
    private static final String[] scopes = {"Files.ReadWrite.All"
    };

    /**
     * Separate msal4j client used only by getAuthenticationResult, built on first use and reused
     * afterwards.
     */
    public static PublicClientApplication testpca;

    /**
     * Hashes the first signing certificate with SHA-1 ("SHA" is its JCA alias) and Base64-encodes
     * the digest without line breaks, the form MSAL uses in its redirect URI. Returns null when
     * the package reports no signatures.
     */
    @SuppressWarnings("deprecation")
    public static String getAppSignature(Context mContext) throws Exception {
        String packageName = mContext.getPackageName();
        PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        Signature[] signatures = packageInfo.signatures;
        if(signatures.length > 0){
            Signature signature = signatures[0];
            MessageDigest messageDigest = MessageDigest.getInstance("SHA");
            messageDigest.update(signature.toByteArray());
            return Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP);
        }
        return null;
    }

    private static String getRedirectUriWithAppSignature(Context mContext) throws Exception {
        String appSignature = getAppSignature(mContext);
        Uri redirectUri = new Uri.Builder()
                .scheme("msauth")
                .authority(mContext.getPackageName())
                .appendPath(appSignature)
                .build();
        return redirectUri.toString();
    }

    /**
     * Computes the signature-based URI only when the static field is null or empty, then caches it
     * there; the lock stops two first callers from both computing it.
     */
    private synchronized static String getRedirectUri(Context mContext) throws Exception {
        if(StringUtils.isNullOrEmpty(REDIRECT_URI)) {
            REDIRECT_URI = getRedirectUriWithAppSignature(mContext);
        }
        return REDIRECT_URI;
    }



    private static void initializePublicClientApplication(Context mContext) throws Exception {
        // Whichever callback fires counts the latch down once, and the AtomicReference carries the
        // error out of the anonymous listener.
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<Exception> exception = new AtomicReference<>();
        com.microsoft.identity.client.PublicClientApplication.create(
                mContext,
                CLIENT_ID,
                AUTHORITY,
                getRedirectUri(mContext),
                new IPublicClientApplication.ApplicationCreatedListener() {
                    @Override
                    public void onCreated(IPublicClientApplication application) {
                        pca = application;
                        latch.countDown();
                    }

                    @Override
                    public void onError(MsalException i_exception) {
                        exception.set(i_exception);
                        latch.countDown();
                    }
                }
        );
        // Blocks until a callback runs; if the listener were delivered on the thread waiting here,
        // this call would never return.
        latch.await();
        // Rethrows the MSAL error on the caller's thread and leaves pca unset.
        if (exception.get() != null) {
            throw exception.get();
        }
    }

    /**
     * Interactively acquire a token to call Microsoft Graph.
     *
     * @return The authentication result of the interactive sign-in.
     * @throws Exception
     */
    private static IAuthenticationResult acquireToken(Activity mContext) throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<IAuthenticationResult> authenticationResult = new AtomicReference<>();
        final AtomicReference<Exception> exception = new AtomicReference<>();
                    // Needs pca created first, which authorize ensures before calling. Cancel is
                    // reported as a CancellationException so the caller handles it like any other
                    // failure.
                    pca.acquireToken(mContext, scopes, new AuthenticationCallback() {
                        @Override
                        public void onCancel() {
                            exception.set(new CancellationException());
                            latch.countDown();
                        }

                        @Override
                        public void onSuccess(IAuthenticationResult i_authenticationResult) {
                            authenticationResult.set(i_authenticationResult);
                            latch.countDown();
                        }

                        @Override
                        public void onError(MsalException i_exception) {
                            exception.set(i_exception);
                            latch.countDown();
                        }
                    });
        latch.await();
        if (exception.get() != null) {
            throw exception.get();
        }
        return authenticationResult.get();
    }

    public static MSAccountCredential authorize(Activity activity,String user) throws Exception {
        // A null or empty user becomes "", so the keys are just "oauth_cred" and "oauth_acc";
        // otherwise the user string prefixes each key.
        if(StringUtils.isNullOrEmpty(user)){
            user = "";
        }
        FileDataStorageManager storage = new FileDataStorageManager(SmsDatabaseHelper.getAllSettingsDB());
        String oauth_cred_str = storage.getPrefData(user + OAUTH_CREDENTIAL);
        String oauth_acc_str = storage.getPrefData(user + OAUTH_ACCOUNT);
        MSAccountCredential credential = MSAccountCredential.getInstance(oauth_cred_str,oauth_acc_str);
        long currentUnixMiliTime = System.currentTimeMillis();
        // A saved token counts as usable only with at least 60,000 ms left. Expiring 90 s from now
        // gives 90,000 >= 60,000 and it is returned as is; 30 s left, or no saved credential,
        // falls through to acquisition.
        boolean isLogged = credential != null && credential.getExpiresOn() - currentUnixMiliTime >= 60*1000 /*(1 min)*/;
        if(isLogged){
            return credential;
        }
        IAuthenticationResult authenticationResult;
        if (pca == null) {
            // The second null check under the class lock stops two threads that both saw null from
            // each creating a client.
            synchronized (OneDriveRegistration.class){
                if(pca == null) {
                    initializePublicClientApplication(activity);
                }
            }
        }

        // A saved but near-expiry credential is refreshed silently for its stored account and
        // authority, and isLogged keeps the result from being marked a new login. With nothing
        // saved, the user signs in interactively and the result is marked new.
        if(credential != null) {
            AcquireTokenSilentParameters parameters =
                    new AcquireTokenSilentParameters.Builder()
                            .forAccount(credential.getAccount())
                            .fromAuthority(credential.getAuthority())
                            .withScopes(Arrays.asList(scopes))
                            .build();
            authenticationResult = pca.acquireTokenSilent(parameters);
            isLogged = true;
        }else{
            authenticationResult = acquireToken(activity);
        }
        credential = MSAccountCredential.getInstance(authenticationResult);
        if(credential != null){
            String user_name = credential.getMsAccountUsername()+"@Onedrive";
            storage.setPrefData(user_name+OAUTH_CREDENTIAL, oauth_cred_str, credential.getCredentialJson());
            storage.setPrefData(user_name+OAUTH_ACCOUNT, oauth_acc_str, credential.getAccountStr());
            credential.setNewLogin(!isLogged);
        }
        return credential;
    }

    /**
     * Exchanges tokens for Outlook IMAP, POP and SMTP access through the msal4j client and returns
     * the result serialized as JSON. A credential stored under the user prefix leads to a
     * refresh-token grant; otherwise code is redeemed as an authorization code.
     */
    public static String getAuthenticationResult(String code,String user) throws Exception {
        if(StringUtils.isNullOrEmpty(user)){
            user = "";
        }
        FileDataStorageManager storage = new FileDataStorageManager(SmsDatabaseHelper.getAllSettingsDB());
        String oauth_cred_str = storage.getPrefData(user + OAUTH_CREDENTIAL);
        storage.getPrefData(user + OAUTH_ACCOUNT);
        MSAccountCredential2 credential = MSAccountCredential2.getInstance(oauth_cred_str);
        System.currentTimeMillis();
        // Built once with a token cache aspect named "sample_cache.json"; later calls reuse the
        // same client and cache.
        if(testpca == null) {
            testpca = PublicClientApplication
                    .builder(CLIENT_ID)
                    .authority(AUTHORITY)
                    .setTokenCacheAccessAspect(new TokenCacheAspect("sample_cache.json"))
                    .build();
        }

        com.microsoft.aad.msal4j.IAuthenticationResult result = null;
        // This local set shadows the static Graph scopes for the rest of the method.
        Set<String> scopes = new HashSet<>();
        scopes.add("https://outlook.office.com/IMAP.AccessAsUser.All");
        scopes.add("https://outlook.office.com/POP.AccessAsUser.All");
        scopes.add("https://outlook.office.com/SMTP.Send");

        if(credential != null){
            new TokenCacheAspect("sample_cache.json");

            RefreshTokenParameters parameters = RefreshTokenParameters
                    .builder(scopes,credential.getRefreshToken())
                    .build();

            // get() blocks until msal4j completes the future and wraps any failure in an
            // ExecutionException.
            result = testpca.acquireToken(parameters).get();

        }else{
            // The redirect URI and PKCE code verifier come from AccountSetupBasics and must match
            // those sent when the code was requested, or the token endpoint rejects the exchange.
            AuthorizationCodeParameters parameters = AuthorizationCodeParameters
                    .builder(
                            code,
                            URI.create(String.valueOf(AccountSetupBasics.OUTLOOK_REDIRECT_URI)))
                    .scopes(scopes)
                    .codeVerifier(AccountSetupBasics.CODE_VERIFIER)
                    .build();
            result = testpca.acquireToken(parameters).get();
        }
        Gson gson = new GsonBuilder()
                .create();
        // Gson serializes the msal4j result, which is parsed back into MSAccountCredential2 for
        // storage; the same JSON string is what the method returns.
        String _oauth_cred_str = gson.toJson(result);
        credential = MSAccountCredential2.getInstance(_oauth_cred_str);
        if(credential != null){
            // Uses the same username-plus-"@Onedrive" key scheme as authorize.
            String user_name = credential.getMsAccountUsername()+"@Onedrive";
            storage.setPrefData(user_name+OAUTH_CREDENTIAL, oauth_cred_str, credential.getCredentialJson());
            credential.setNewLogin(false);
        }
        return _oauth_cred_str;
    }



}
