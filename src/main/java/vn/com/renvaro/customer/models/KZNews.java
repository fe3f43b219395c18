/*
 * Plain holder for a news item. Title, summary, website and image URLs are public, while id and
 * version are package-private.
 */
package vn.com.renvaro.customer.models;

public class KZNews {

  int id;
  int version;

  public String title;
  public String sumary;
  public String webbsiteUrl;
  public String imageUrl;

}
