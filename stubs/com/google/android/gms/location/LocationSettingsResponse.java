// Stand-in for play-services-location's LocationSettingsResponse: the answer that the device
// settings meet a LocationSettingsRequest.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
