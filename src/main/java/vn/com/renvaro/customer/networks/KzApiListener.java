package vn.com.renvaro.customer.networks;

/**
 * this is the interface that defines the necessary method that other classes
 * should implement to could get the response of the pre-defined request (should be able
 * to convert the json text to POJO object
 */
public interface KzApiListener {
	/**
	 * apiID tells which request finished, and response is its raw text.
	 */
	public void onRequestFinish(final int apiID,String response);
}
