package vn.com.renvaro.jv.models;

import java.io.Serializable;

/**
 * One step ("childs") of a feedback detail. No caller reads anything from it.
 */
public class KzFeedbackDetailChild implements Serializable {
}
