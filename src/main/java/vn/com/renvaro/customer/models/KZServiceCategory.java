/*
 * Groups services under one category with an id, name, version and image, and builds a sized image
 * URL.
 */
package vn.com.renvaro.customer.models;

import java.util.ArrayList;
import java.util.List;

public class KZServiceCategory {
    public int id;
    public String imageUrl;
    public String serviceName ="";
    public int version;

    public List<KZService> listService = new ArrayList<>();

    /**
     * Appends 512-pixel width and height parameters with "&", so the stored URL must already carry
     * a query.
     */
    public String getImageUrl(){
        return this.imageUrl + "&w=512&h=512";
    }
}
