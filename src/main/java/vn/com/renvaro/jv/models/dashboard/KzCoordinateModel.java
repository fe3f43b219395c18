package vn.com.renvaro.jv.models.dashboard;

import java.io.Serializable;

/**
 * The axes of a line chart. No caller reads anything from it.
 */
public class KzCoordinateModel implements Serializable {
}
