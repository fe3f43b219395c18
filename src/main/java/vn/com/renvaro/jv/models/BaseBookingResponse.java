package vn.com.renvaro.jv.models;

import vn.com.renvaro.jv.models.List.KzServiceListItem;

/**
 * One page of bookings.
 */
public class BaseBookingResponse extends KzPage<KzServiceListItem> {
}
