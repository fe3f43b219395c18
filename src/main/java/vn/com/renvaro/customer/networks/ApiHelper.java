package vn.com.renvaro.customer.networks;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.jv.R;

/**
 * Retrofit clients for RetrofitAPI and the multipart uploads built on them. The base URL is the
 * string resource api_base_url, read from the context given to init. The user clients send the
 * access token stored when each client is built (AppSettings.access_token: the guest token before
 * login, the user token after) and the current locale. jv's ApiHelper extends this one.
 */
public class ApiHelper {
    static final String CLIENT_ID = "YOUR_CLIENT_ID";
    static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    private static Context appContext;

    /**
     * Must run before any client is built; jv AppSettings.init calls it.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * String bodies, with the stored access token.
     */
    public static Retrofit getProfitStringClient() {
        return build(userClient(), false);
    }

    /**
     * Gson models (and String bodies), with the stored access token.
     */
    public static Retrofit getProfitJsonClient() {
        return build(userClient(), true);
    }

    /**
     * For POST /oauth2/token without a user: adds the client-credentials grant as the form body.
     */
    public static Retrofit getProfitAuth2Client() {
        return build(tokenClient("grant_type", "client_credentials", "client_id", CLIENT_ID,
                "client_secret", CLIENT_SECRET, "fingerprint", AppSettings.fingerPrintString), false);
    }

    /**
     * For POST /oauth2/token with a user: adds the password grant as the form body.
     */
    public static Retrofit getProfitLoginClient(String userId, String password) {
        return build(tokenClient("grant_type", "password", "client_id", CLIENT_ID,
                "client_secret", CLIENT_SECRET, "username", userId, "password", password,
                "fingerprint", AppSettings.fingerPrintString), false);
    }

    /**
     * POST /feedbacks/memberships, one file per call. The first call (feedbackId 0) creates the
     * feedback and its id comes back for the other files.
     */
    public static void sendFeedback(Context context, String content, int totalFiles, int parentId, int feedbackId, Uri file, final FeedBackListener listener) {
        upload(context, file, fields("content", content, "count_file", totalFiles, "parent_id", parentId, "feedback_id", feedbackId),
                (api, part) -> api.create(RetrofitAPI.class).uploadFile(part), (code, body) -> {
                    if (code == 200) listener.onFeedBackFinish(ApiResponse.getFeedBackID(body));
                    else listener.onFeedBackFails(code, body);
                });
    }

    /**
     * POST /feedbacks/guest, like sendFeedback, with the guest's contact and locale.
     */
    public static void sendFeedbackGuest(Context context, String contact, String content, int totalFiles, String locale, Uri file, int feedbackId, final FeedBackListener listener) {
        upload(context, file, fields("contact", contact, "content", content, "count_file", totalFiles, "locale", locale, "feedback_id", feedbackId),
                (api, part) -> api.create(RetrofitAPI.class).uploadFileGuest(part), (code, body) -> {
                    if (code == 200) listener.onFeedBackFinish(ApiResponse.getFeedBackID(body));
                    else listener.onFeedBackFails(code, body);
                });
    }

    /**
     * POST /users/me/change-avatar. The listener gets 0 and the new avatar URL, or the HTTP code
     * (-1 without a reply) and the error message.
     */
    public static void uploadAvatar(String filePath, final KzApiListener listener) {
        send(uploadApi(fields()).create(RetrofitAPI.class).changeAvatar(avatarPart(filePath)), (code, body) ->
                listener.onRequestFinish(code == 200 ? 0 : code, code == 200 ? ApiResponse.getAvatarUrl(body) : body));
    }

    /**
     * Gets the reply of an upload: the body of a 200 reply, otherwise the HTTP code (-1 when no
     * reply came) and the error message.
     */
    protected interface Reply {
        void done(int code, String body);
    }

    /**
     * Makes an upload call from the upload client and the file part.
     */
    protected interface Upload {
        Call<String> call(Retrofit api, MultipartBody.Part file);
    }

    /**
     * Sends the file behind uri (as part "file") plus the text fields, through the call made by
     * upload.
     */
    protected static void upload(Context context, Uri uri, Map<String, String> fields, Upload upload, final Reply reply) {
        MultipartBody.Part file;
        try {
            file = filePart(context, uri);
        } catch (IOException | RuntimeException e) {
            reply.done(-1, e.getMessage());
            return;
        }
        send(upload.call(uploadApi(fields), file), reply);
    }

    protected static void send(Call<String> call, final Reply reply) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) reply.done(200, response.body());
                else reply.done(response.code(), ApiResponse.getErrorMessage(response.errorBody()));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                reply.done(-1, t.getMessage());
            }
        });
    }

    /**
     * Text fields from key/value pairs; a null value is left out.
     */
    protected static Map<String, String> fields(Object... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) map.put((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return map;
    }

    /**
     * The user client, which also adds the text fields as parts of the call's multipart body
     * (RetrofitAPI's upload methods declare the file part only).
     */
    private static Retrofit uploadApi(final Map<String, String> fields) {
        OkHttpClient client = userClient().newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> field : fields.entrySet()) {
                body.addFormDataPart(field.getKey(), field.getValue());
            }
            for (MultipartBody.Part part : ((MultipartBody) request.body()).parts()) {
                body.addPart(part);
            }
            return chain.proceed(request.newBuilder().method(request.method(), body.build()).build());
        }).build();
        return build(client, false);
    }

    /**
     * The content of uri (content: or file:) as part "file", typed by its MIME type.
     */
    private static MultipartBody.Part filePart(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String name = uri.getLastPathSegment();
        String type = resolver.getType(uri);
        if (type == null) type = mimeType(uri.toString());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = resolver.openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) data.write(buffer, 0, n);
        }
        return MultipartBody.Part.createFormData("file", name, RequestBody.create(MediaType.parse(type), data.toByteArray()));
    }

    private static MultipartBody.Part avatarPart(String filePath) {
        File file = new File(filePath);
        return MultipartBody.Part.createFormData("avatar", file.getName(), RequestBody.create(MediaType.parse(mimeType(filePath)), file));
    }

    private static String mimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    /**
     * Sends the access token stored when the client is built (so a call made just before logout
     * still carries it), and the current locale when the request names none.
     */
    private static OkHttpClient userClient() {
        final String token = AppSettings.access_token;
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            if (!TextUtils.isEmpty(token)) {
                builder.header("Authorization", "Bearer " + token);
            }
            if (request.url().queryParameter("locale") == null && !TextUtils.isEmpty(AppSettings.currentLocale)) {
                builder.url(request.url().newBuilder().addQueryParameter("locale", AppSettings.currentLocale).build());
            }
            return chain.proceed(builder.build());
        }).build();
    }

    /**
     * Replaces the (empty) body of the token request with the given form fields.
     */
    private static OkHttpClient tokenClient(final String... kv) {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < kv.length; i += 2) {
                if (kv[i + 1] != null) form.add(kv[i], kv[i + 1]);
            }
            Request request = chain.request();
            return chain.proceed(request.newBuilder().method(request.method(), form.build()).build());
        }).build();
    }

    private static Retrofit build(OkHttpClient client, boolean json) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(appContext.getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create());
        if (json) builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build();
    }
}
