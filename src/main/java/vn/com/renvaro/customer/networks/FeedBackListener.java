/*
 * Callback reporting a feedback request's resulting id, or its failure code and message.
 */
package vn.com.renvaro.customer.networks;

public interface FeedBackListener {
	public void onFeedBackFinish(int feed_id);
	public void onFeedBackFails(int code, String msg);
}
