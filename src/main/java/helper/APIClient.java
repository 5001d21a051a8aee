package helper;

import android.os.Handler;
import android.os.Looper;

import com.melnelio.rio.seafarerportalandroid.AppConfig;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client for the multipart services, on the same base URL as the Volley requests.
 * It is built again when that URL changes (on board / office). Replies are handed back on the
 * main thread.
 */
public class APIClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(AppConfig.URL_SERVER)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(250, TimeUnit.SECONDS)
                    .readTimeout(250, TimeUnit.SECONDS)
                    .writeTimeout(250, TimeUnit.SECONDS)
                    .build();
            final Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.URL_SERVER)
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainThread.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
