/*
 * A callback that receives a finished request's status code and response text.
 */
package vn.com.renvaro.jv.networks;

public interface KzApiListener {
    void onRequestFinish(int statusCode, String data);
}
