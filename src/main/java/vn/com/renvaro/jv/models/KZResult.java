package vn.com.renvaro.jv.models;

import java.io.Serializable;

/**
 * The "result" object of a response. No caller reads anything from it.
 */
public class KZResult implements Serializable {
}
