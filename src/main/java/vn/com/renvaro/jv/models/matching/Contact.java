package vn.com.renvaro.jv.models.matching;

/**
 * The contacts of a business matching. No caller reads anything from it.
 */
public class Contact {
}
