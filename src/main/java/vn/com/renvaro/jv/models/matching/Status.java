package vn.com.renvaro.jv.models.matching;

/**
 * The status of a business matching. No caller reads anything from it.
 */
public class Status {
}
