package vn.com.renvaro.jv.models.dashboard;

import java.io.Serializable;

/**
 * A note under a chart. No caller reads anything from it.
 */
public class KzChartNotedModel implements Serializable {
}
