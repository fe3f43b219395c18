/*
 * Rating record for a service, holding its name, id and rate items.
 */
package vn.com.renvaro.customer.models;

import java.util.ArrayList;
import java.util.List;

public class KZServiceRate extends KZBaseModel {
    public String serviceName;
    public int serviceid;

    List<KZRateItem> listRates = new ArrayList<>();

}
