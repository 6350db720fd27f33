/*
 * Builds Retrofit instances on OkHttp clients that share one builder setup: a read timeout, basic
 * request logging, and TLS through the platform's default trust managers. getRetrofitClient takes
 * its base URL from stored preferences for a fixed set of asset endpoint tags, or from the app's
 * URL list otherwise. It keeps one cached instance tied to that URL. The chat, cloud and audit
 * variants build a new instance on every call. Every instance uses lenient Gson, all but the cloud
 * one also register a scalars converter for plain String bodies, and every dispatcher allows at
 * most three requests in flight.
 */
package yw.wemet.ngageapp.apiservice.api_encryption_handling;

import android.content.SharedPreferences;

import com.cloud.nextcloudApi.ServerConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jivesoftware.smack.util.StringUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

public class APIClient {

    /**
     * Cached between calls and rebuilt when a caller needs a different base URL.
     */
    private static Retrofit retrofit = null;
    /**
     * Base URL that the cached retrofit was built with, checked on each getRetrofitClient call; it
     * is only read once retrofit is non-null, so its initial null is never dereferenced.
     */
    private static String retrofitBaseUrl = null;
    /**
     * Replaced by every getRetrofitAuditClient call and never served back from cache.
     */
    private static Retrofit retrofit_audit = null;

    /**
     * Plain client with only the read timeout; it has none of the logging or TLS setup that
     * getClient(int) adds.
     */
    public static OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .readTimeout(Constants.API_REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Builds the shared client and reuses it while the tag selects the same stored base URL;
     * it is rebuilt when the tag selects a different one.
     */
    static synchronized Retrofit getRetrofitClient(String classnameAsTag) {
        String baseUrl = "";
        // This is a substring test against one comma-separated string, so "asset_masterv3" or
        // "Assets/tab_structure" match, and so does the empty tag "" that executeDownloadRequest
        // passes, because contains("") is true.
        if ("webAsset/asset_categoryv1,Assets/tab_structure,WebAsset/asset_categoryv1,WebAsset/asset_masterv3,WebAsset/asset_masterv2"
                .contains(classnameAsTag)) {
            SharedPreferences sharedPreferences = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, 0);
            // IS_LIVE chooses between the live asset key and "asset_url_test"; a missing key
            // yields null.
            if (UtilFunctions.IS_LIVE)
                baseUrl = sharedPreferences.getString(UtilFunctions.ASSET_URL, null);
            else
                baseUrl = sharedPreferences.getString("asset_url_test", null);
        } else {
            // The first element of the URL array from getUrl is the base for every other tag.
            baseUrl = UtilFunctions.getInstance().getUrl(MainApp.getInstance())[0];
        }
        // Rebuild when nothing is cached or the chosen URL changed, e.g. an asset call after a
        // general call replaces the instance and the next general call replaces it again;
        // synchronized keeps this check and both static writes together across the worker threads
        // that submit requests.
        if (retrofit == null || !retrofitBaseUrl.equals(baseUrl)) {
            Gson gson = new GsonBuilder().setLenient().create();
            OkHttpClient client = getClient(Constants.API_REQUEST_TIMEOUT).build();
            // Further calls on this client wait in the dispatcher queue until one of the three
            // slots frees.
            client.dispatcher().setMaxRequests(3);
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    /**
     * The base URL is fixed and the tag is not used; a new, uncached instance is built on each
     * call.
     */
    static Retrofit getRetrofitXmppClient(String classnameAsTag) {
        String baseUrl = "https://api.chat-service.example/index.php/";
        Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient client = getClient(Constants.API_REQUEST_TIMEOUT).build();
        client.dispatcher().setMaxRequests(3);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    /**
     * Each request gets a basic Authorization header built from serverConfig plus "OCS-APIRequest:
     * true", with a 60 second read timeout; only Gson is registered, so responses must map to JSON
     * types.
     */
    public static Retrofit getClientForCloud(ServerConfig serverConfig) {
        String baseUrl = serverConfig.getServerUrl();
        OkHttpClient client = getClient(60).addInterceptor(chain -> {
            Request request = chain.request();
            // Credentials are read from serverConfig each time a request passes through, not once
            // when the client is built.
            final String basic = Credentials.basic(serverConfig.getUserName(), serverConfig.getPassword());

            Request authenticatedRequest = request.newBuilder()
                    .header("Authorization", basic)
                    .header("OCS-APIRequest", Boolean.toString(true))
                    .method(request.method(), request.body()).build();

            return chain.proceed(authenticatedRequest);
        }).build();
        client.dispatcher().setMaxRequests(3);
        Gson gson = new GsonBuilder().setLenient().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    /**
     * Returns the builder so callers can add interceptors before build(). If any TLS step throws,
     * the exception is printed and the builder is still returned with its timeout, plus the
     * logging interceptor if that was already added.
     */
    static OkHttpClient.Builder getClient(int requiredSecondstoTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(requiredSecondstoTimeout, TimeUnit.SECONDS);

        try {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

            // Request lines only, so credentials and pins stay out of the log
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            builder.interceptors().add(logging);

            // An empty keystore of the default type; load(null, null) initialises it with no
            // entries.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);

            // Create an SSLContext that uses the platform's default trust managers
            SSLContext sslContext = SSLContext.getInstance("TLS");

            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(
                            TrustManagerFactory.getDefaultAlgorithm());

            // A null keystore makes the factory use the platform's default trusted certificate
            // authorities.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, null);

            sslContext.init(null, trustManagers, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // OkHttp needs the trust manager alongside the socket factory; the first one is cast,
            // and a failed cast lands in the final catch.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }


    /**
     * A null or empty baseUrl falls back to the stored live or test API link. Any other value gets
     * a trailing slash, which Retrofit requires, e.g. ".../api" becomes ".../api/". Stored links
     * are used as they are.
     */
    static Retrofit getRetrofitAuditClient(String baseUrl) {
        if (StringUtils.isNullOrEmpty(baseUrl)) {
            SharedPreferences sharedPreferences = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, 0);
            if (UtilFunctions.IS_LIVE)
                baseUrl = sharedPreferences.getString(UtilFunctions.API_LINK_LIVE_ANDROID, null);
            else
                baseUrl = sharedPreferences.getString(UtilFunctions.API_LINK_TEST_ANDROID, null);
        }else {
            if(!baseUrl.endsWith("/"))
                baseUrl+="/";
        }
        Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient client = getClient(Constants.API_REQUEST_TIMEOUT).build();
        client.dispatcher().setMaxRequests(3);
        retrofit_audit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        return retrofit_audit;
    }
}
