package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belnoza.android.R;
import com.belnoza.android.json.DateAdapter;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import prefs.PreferencesManager;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app. Every request carries the stored session token in the "Token"
 * header; JSON names are the UpperCamelCase of the Java fields.
 */
public final class RetrofitClient {

    private static Retrofit retrofit;
    private static Context retrofitContext;

    private RetrofitClient() {
    }

    /**
     * Base URL: the "api.base.url" system property when set, else the api_base_url string. Built
     * again when that URL or the application changes.
     */
    public static synchronized Retrofit getClient(Context context) {
        String baseUrl = System.getProperty("api.base.url");
        if (baseUrl == null || baseUrl.isEmpty()) {
            baseUrl = context.getString(R.string.api_base_url);
        }
        final Context appContext = context.getApplicationContext();
        if (retrofit == null || retrofitContext != appContext || !retrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String token = PreferencesManager.getInstance(appContext).getToken();
                        if (!token.isEmpty()) {
                            request = request.newBuilder().header("Token", token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                    .registerTypeAdapter(Date.class, new DateAdapter())
                    .create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    // Callbacks run on the main thread, as Retrofit does by itself on a device; on
                    // a plain JVM (Robolectric) it would call back on OkHttp's threads.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            retrofitContext = appContext;
        }
        return retrofit;
    }
}
