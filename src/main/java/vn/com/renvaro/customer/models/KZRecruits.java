/*
 * A recruitment post with summary, quantity, salary, image and website URLs and a start and end
 * time. getDateString formats the period as start and end text joined by " - ".
 */
package vn.com.renvaro.customer.models;

import vn.com.renvaro.customer.utils.KZDateUtils;

public class KZRecruits extends KZBaseModel{
   public String sumary;
    public String qty;
    public String salary;
    public String imageUrl;
    public long   startDate;
    public long   endDate;
    public String websiteUrl;

    public String getDateString(){
        return KZDateUtils.getDateStringRecruitNoYear(startDate) +" - " + KZDateUtils.getDateStringRecruit(endDate);
    }
}
