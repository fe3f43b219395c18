/*
 * Holds a date as a long timestamp together with separate day, month and year numbers and a fixed
 * day. All five values are long, 0 by default, and each has a plain getter and setter.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KzTimeModel implements Serializable{
    @Expose
    @SerializedName("dated_at")
    private long datedAt;
    @Expose
    @SerializedName("day_no")
    private long dayNo;
    @Expose
    @SerializedName("month_no")
    private long monthNo;
    @Expose
    @SerializedName("year_no")
    private long yearNo;
    @Expose
    @SerializedName("fixed_day")
    private long fixedDay;

    public long getDatedAt() {
        return datedAt;
    }

    /**
     * Setting datedAt leaves dayNo, monthNo and yearNo untouched; nothing in this class keeps them
     * in step, so callers must set each one.
     */
    public void setDatedAt(long datedAt) {
        this.datedAt = datedAt;
    }

    public long getDayNo() {
        return dayNo;
    }

    public void setDayNo(long dayNo) {
        this.dayNo = dayNo;
    }

    public long getMonthNo() {
        return monthNo;
    }

    public void setMonthNo(long monthNo) {
        this.monthNo = monthNo;
    }

    public long getYearNo() {
        return yearNo;
    }

    public void setYearNo(long yearNo) {
        this.yearNo = yearNo;
    }

    public long getFixedDay() {
        return fixedDay;
    }

    public void setFixedDay(long fixedDay) {
        this.fixedDay = fixedDay;
    }


}
