/*
 * Builds a Retrofit instance for one ServerConfig. Its OkHttp client adds basic-auth credentials
 * and an OCS-APIRequest header to every request, uses 60-second connect and read timeouts, and
 * parses responses with lenient Gson.
 */
package com.cloud.nextcloudApi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class RetrofitClient {

    private RetrofitClient() {}

    static Retrofit getRetrofitClient(ServerConfig config) {


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The interceptor reads the user name and password from config on each request. Setter
        // changes made after building therefore apply to later requests.
        httpClient.addInterceptor(chain -> {


            Request original = chain.request();
            String base64EncodedCredentials = Credentials.basic(config.getUserName(), config.getPassword());

            Request.Builder requestBuilder = original.newBuilder()
                    .header("Authorization", base64EncodedCredentials)
                    .header("OCS-APIRequest", "true")
                    .method(original.method(), original.body());

            Request request = requestBuilder.build();
            return chain.proceed(request);
        });

        OkHttpClient client = httpClient.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build();


        // Limits this client's dispatcher to three asynchronous requests running at once; further
        // enqueued calls wait.
        client.dispatcher().setMaxRequests(3);

        Gson gson = new GsonBuilder().setLenient().create();

        return new Retrofit.Builder()
                .baseUrl(config.getServerUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }
    
}
