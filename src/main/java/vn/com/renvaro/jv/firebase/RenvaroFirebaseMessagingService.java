/*
 * Firebase messaging hooks that talk to the app's server. onNewToken sends a non-empty token with
 * the current locale, but only when an access token is stored, using a client built with that
 * access token. onMessageReceived logs the message parts and then calls setNotification, which
 * makes a locale-tagged setNotifications request with the plain client. Neither callback reads the
 * server's reply or failure, so this class retries nothing and shows nothing.
 */
package vn.com.renvaro.jv.firebase;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.models.KzNewNotificationModel;
import vn.com.renvaro.jv.networks.APIInterface;
import vn.com.renvaro.jv.networks.ApiUtils;
import vn.com.renvaro.jv.utils.ShowLog;

public class RenvaroFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "Renvaro Firebase Service";
    APIInterface apiInterface;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        String token = s;
        if (!TextUtils.isEmpty(token)) {
            if (!TextUtils.isEmpty(AppSettings.getAccessToken(this))) {
                // apiInterface is replaced on each call; setNotification overwrites the same field
                // with a differently built client.
                apiInterface = ApiUtils.getStringAPIService(AppSettings.getAccessToken(this), this);
                apiInterface.sendFirebaseToken(AppSettings.currentLocale, token).enqueue(new Callback<String>() {
                    // The reply is not read, so a failed upload is sent again only if onNewToken
                    // runs again.
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        ShowLog.showLogDebug(TAG, "FCM Message Id: " + remoteMessage.getMessageId());
        ShowLog.showLogDebug(TAG, "FCM Notification Message: " + remoteMessage.getNotification());
        ShowLog.showLogDebug(TAG, "FCM Data Message: " + remoteMessage.getData());
        ShowLog.showLogDebug(TAG, "FCM: " + remoteMessage.toString());

        // The RemoteMessage content is only logged; the request sent by setNotification carries
        // just the locale.
        setNotification();
    }

    private static int NOTIFICATION_ID = 1;

    public void setNotification() {
        apiInterface = ApiUtils.getAPIService(this);
        apiInterface.setNotifications(AppSettings.currentLocale).enqueue(new Callback<KzNewNotificationModel>() {
            @Override
            public void onResponse(Call<KzNewNotificationModel> call, Response<KzNewNotificationModel> response) {

            }

            @Override
            public void onFailure(Call<KzNewNotificationModel> call, Throwable t) {

            }
        });
    }

}
