/*
 * Builds APIInterface implementations from Retrofit instances supplied by APIClient. Depending on
 * whether an access token is stored, it uses a client that is given the token or one that is not.
 */
package vn.com.renvaro.jv.networks;

import android.content.Context;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.StringUtils;

public class ApiUtils {
    /**
     * The private constructor keeps this holder of static factories from being instantiated.
     */
    private ApiUtils() {

    }

    public static APIInterface getNoTokenAPIService(Context context) {
        return APIClient.getClient(context).create(APIInterface.class);
    }

    /**
     * Reads the saved token from AppSettings. When the token is non-empty, the token-taking
     * getClient overload is used; otherwise the result comes from the same client as
     * getNoTokenAPIService.
     */
    public static APIInterface getAPIService(Context context) {
        if (!StringUtils.isEmpty(AppSettings.getAccessToken(context))) {
            return APIClient.getClient(AppSettings.getAccessToken(context), context).create(APIInterface.class);
        } else {
            return APIClient.getClient(context).create(APIInterface.class);
        }
    }

    /**
     * Passes the caller's url to APIClient.getStringClient instead of using the client chosen by
     * token.
     */
    public static APIInterface getStringAPIService(String url, Context context) {
        return APIClient.getStringClient(url, context).create(APIInterface.class);
    }
}
