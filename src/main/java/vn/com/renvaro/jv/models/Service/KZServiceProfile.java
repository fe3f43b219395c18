/*
 * Holds one entry of a booking's profile list. KZService.getBookingService creates these in pairs:
 * a header with isGroup true, then a detail entry carrying offical, depts and dateReceived, while
 * the other fields stay at their defaults there.
 */
package vn.com.renvaro.jv.models.Service;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.jv.models.KZBaseModel;

public class KZServiceProfile extends KZBaseModel {

    public String offical;
    public String depts;
    public boolean isGroup;
    public boolean isDate;
    public long dateReceived;
    public long dateExpired;
    public long dateReturned;
    public String userOffical;

    public int qty_copy;
    public int qty_copy_received;

    public int qty_original;
    public int qty_original_received;

    public List<String> requirements = new ArrayList<>();
}
