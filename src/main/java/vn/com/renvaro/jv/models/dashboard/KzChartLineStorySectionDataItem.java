/*
 * One data row of a line chart story section, parsed by Gson into a name and five boxed counts for
 * new, processing, finish, cancel and rating.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KzChartLineStorySectionDataItem implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Counts are Integer rather than int, so a missing or null key yields null and callers must
     * check before unboxing.
     */
    @SerializedName("count_new")
    @Expose
    private Integer count_new;
    @SerializedName("count_processing")
    @Expose
    private Integer count_processing;
    @SerializedName("count_finish")
    @Expose
    private Integer count_finish;
    @SerializedName("count_cancel")
    @Expose
    private Integer count_cancel;
    @SerializedName("count_rating")
    @Expose
    private Integer count_rating;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCountNew() {
        return count_new;
    }

    public Integer getCountProcessing() {
        return count_processing;
    }

    public Integer getCountFinish() {
        return count_finish;
    }

    public Integer getCountCancel() {
        return count_cancel;
    }

    public Integer getCountRating() {
        return count_rating;
    }

    /**
     * Reflective count of fields declared on this runtime class: six, the name and five counts. A
     * subclass would report only its own declared fields.
     */
    public int getSize(){return getClass().getDeclaredFields().length;}

}
