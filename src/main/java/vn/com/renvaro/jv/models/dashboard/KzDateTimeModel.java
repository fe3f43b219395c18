/*
 * Time range whose begin and end are longs read by Gson from the "begin" and "end" keys; an absent
 * key leaves 0.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KzDateTimeModel implements Serializable {
    @SerializedName("begin")
    private long begin;

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }

    @SerializedName("end")
    private long end;
}
