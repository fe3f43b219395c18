/*
 * A callback for a feedback request: success reports the feedback id with the response text, and
 * failure reports a status and a description.
 */
package vn.com.renvaro.jv.networks;

public interface FeedBackListener {
    void onFeedBackFinish(int fbId, String data);
    void onFeedBackFails(int status, String description);
}
