package vn.com.renvaro.jv.networks;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import vn.com.renvaro.jv.R;

/**
 * Builds the Retrofit clients behind ApiUtils. The base URL is the string resource api_base_url.
 * Scalars is registered before Gson, so String bodies and String parts stay plain text while the
 * models go through Gson.
 */
public class APIClient {

    /**
     * A client that sends no token (version check, login).
     */
    public static Retrofit getClient(Context context) {
        return getClient(null, context);
    }

    /**
     * A client that sends "Authorization: Bearer token" with every request; none when the token is
     * empty.
     */
    public static Retrofit getClient(final String token, Context context) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (!TextUtils.isEmpty(token)) {
            client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer " + token).build()));
        }
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .client(client.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The callers pass the access token here, so this is the token client.
     */
    public static Retrofit getStringClient(String token, Context context) {
        return getClient(token, context);
    }
}
