/*
 * Plain holder for one dashboard entry: title, service name, date text, image URL, an optional
 * survey, a type code, and service and feedback lists that start empty rather than null.
 */
package vn.com.renvaro.customer.models;

import java.util.ArrayList;
import java.util.List;

public class KZDashboard {
    public String title;
    public String serviceName;
    public String dateTimeString;
    public String imageUrl;
    public KZSurvey survey;
    public int type;
    public List<KZService> serviceList = new ArrayList<>();
    public List<KZFeedback> feedbackList = new ArrayList<>();

}
