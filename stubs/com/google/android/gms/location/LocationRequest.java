// Stand-in for play-services-location's LocationRequest: how often and how precisely updates are
// wanted, and after how many updates the request ends.
package com.google.android.gms.location;

public class LocationRequest {
    /** The most precise fix: GPS is asked as well as the network. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long fastestInterval = 600000L;
    private int numUpdates = Integer.MAX_VALUE;
    private int priority;

    /**
     * The rate wished for. LocationManager, which serves the updates here, takes only a least time
     * between updates: the fastest interval.
     */
    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public LocationRequest setNumUpdates(int count) {
        numUpdates = count;
        return this;
    }

    public int getNumUpdates() {
        return numUpdates;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }
}
