package vn.com.renvaro.jv.models;

/**
 * The dashboard's "bookings" page, the same shape as a page of the booking list.
 */
public class KzServicesModel extends BaseBookingResponse {
}
