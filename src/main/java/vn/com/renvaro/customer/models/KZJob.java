/*
 * Plain holder for a job listing's image URL, salary, quantity and company, all kept as text.
 */
package vn.com.renvaro.customer.models;

public class KZJob {
    public String imageUrl;
    public String salary;
    public String quantity;
    public String company;

    public KZJob() {
    }
}
