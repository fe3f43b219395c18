// Stand-in for play-services-location's LocationResult: the locations of one update.
package com.google.android.gms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(new ArrayList<>(locations));
    }

    /** Oldest first. */
    public List<Location> getLocations() {
        return locations;
    }
}
