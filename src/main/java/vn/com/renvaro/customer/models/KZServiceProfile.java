/*
 * One row of a service's document list. KZService sets isGroup for a kit header, isDate for the
 * date and requirement row, and neither flag for a document with its counts.
 */
package vn.com.renvaro.customer.models;

import java.util.ArrayList;
import java.util.List;

public class KZServiceProfile extends KZBaseModel {
    public boolean isGroup;
    public boolean isDate;
    public boolean isRequirement;
    public int qty_original;
    public int qty_original_received;
    public int qty_copy;
    public int qty_copy_received;
    public List<String> requirements = new ArrayList<>();
    public long dateReceived;
    public long dateReturned;
    public long dateExpired;

    public String note;

}
