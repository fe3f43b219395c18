/*
 * Plain public fields for a job entry: image, company, quantity and salary.
 */
package vn.com.renvaro.jv.models;

public class KZJob {
	public String imageUrl;
	public String company;
	public String quantity;
	public String salary;
}
