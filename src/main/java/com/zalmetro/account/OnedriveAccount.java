/*
 * Holds one OneDrive account's UUID, display name and user name, and offers two static entry
 * points that sign in through OneDriveRegistration.authorize. registerForOneDriveAccount returns
 * the signed-in user name, while getOneDriveService wraps the credential's access token in a
 * Microsoft Graph client.
 */
package com.zalmetro.account;

import android.app.Activity;

import com.microsoft.graph.authentication.IAuthenticationProvider;
import com.microsoft.graph.requests.GraphServiceClient;
import com.zalmetro.MSAccountCredential;
import com.zalmetro.OneDriveRegistration;

import java.net.URL;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nonnull;

import okhttp3.Request;

public class OnedriveAccount {

    private String uUID;
    private String accountName;
    private String accountUserName;

    /**
     * A new account gets a random UUID; the other constructor takes a stored one.
     */
    public OnedriveAccount(){
        this(UUID.randomUUID().toString());
    }

    public OnedriveAccount(String uUID){
        this.uUID = uUID;
    }

    /**
     * Both static methods lock the class, so only one sign-in or client build runs at a time. The
     * returned name is the credential's own, which can differ from the prefix passed in, and a
     * null credential becomes an exception.
     */
    public static synchronized String registerForOneDriveAccount(Activity context,String accountUserName) throws Exception {
        MSAccountCredential credential = OneDriveRegistration.authorize(context,accountUserName);
        if(credential == null){
            throw new Exception("Authentication failed");
        }
        return credential.getMsAccountUsername();
    }

    /**
     * The token is taken once when the client is built; the client keeps sending that token after
     * it expires, so a new client is needed to refresh. A null credential fails here, before the
     * client is built.
     */
    public static synchronized GraphServiceClient<Request> getOneDriveService(Activity activity,String user) throws Exception {
        MSAccountCredential credential = OneDriveRegistration.authorize(activity, user);
        if(credential == null){
            throw new Exception("Authentication failed");
        }
        GraphServiceClient<Request> graphClient = GraphServiceClient.builder()
                .authenticationProvider(new IAuthenticationProvider() {
                    @Nonnull
                    @Override
                    public CompletableFuture<String> getAuthorizationTokenAsync(@Nonnull URL requestUrl) {
                        return CompletableFuture.completedFuture(credential.getAccessToken());
                    }
                })
                .buildClient();
        return graphClient;
    }


    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountUserName() {
        return accountUserName;
    }

    public void setAccountUserName(String accountUserName) {
        this.accountUserName = accountUserName;
    }

    public String getUUID() {
        return uUID;
    }

    public void setUUID(String uUID) {
        this.uUID = uUID;
    }
}
