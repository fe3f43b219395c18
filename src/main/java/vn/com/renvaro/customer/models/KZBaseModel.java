/*
 * Shared base for the model classes: identity fields (id, name, code, alt_name, version) and the
 * user's answer state, namely a rating, a selected flag and free text.
 */
package vn.com.renvaro.customer.models;

public class KZBaseModel {

    public int id;
    public String name = "";
    public String code;
    public String alt_name;
    public int version;


    public int userAnswerRating;
    public boolean userAnswerSelected;
    public String  userAnswerText = "";
}
