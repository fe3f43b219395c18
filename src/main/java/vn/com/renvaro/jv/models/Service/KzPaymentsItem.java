package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import vn.com.renvaro.jv.models.KZBaseItem;

/**
 * A payment method of a quotation (id and name from KZBaseItem). Each child is one instalment,
 * naming the price fields ("amount", "percent") and time fields ("date", ...) it asks for.
 * seleted is the local choice.
 */
public class KzPaymentsItem extends KZBaseItem {

    @SerializedName("childs")
    ArrayList<Child> childs;

    boolean seleted = false;

    public ArrayList<Child> getChilds() {
        return childs;
    }

    public boolean isSeleted() {
        return seleted;
    }

    public void setSeleted(boolean seleted) {
        this.seleted = seleted;
    }

    public static class Child implements Serializable {

        @SerializedName("id")
        int id;

        @SerializedName("price_fields")
        ArrayList<String> price_fields = new ArrayList<>();

        @SerializedName("time_fields")
        ArrayList<String> time_fields = new ArrayList<>();

        public int getId() {
            return id;
        }

        public ArrayList<String> getPriceFields() {
            return price_fields;
        }

        public ArrayList<String> getTimeFields() {
            return time_fields;
        }
    }
}
