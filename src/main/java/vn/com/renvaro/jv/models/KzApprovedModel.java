package vn.com.renvaro.jv.models;

import java.io.Serializable;

/**
 * The "approved" object of a booking. No caller reads anything from it.
 */
public class KzApprovedModel implements Serializable {
}
