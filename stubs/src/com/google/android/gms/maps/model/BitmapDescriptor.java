// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services on the device: no host here has them. Only what the app calls.
package com.google.android.gms.maps.model;

/**
 * A marker icon: the image file it is read from.
 */
public final class BitmapDescriptor {
    private final String path;

    BitmapDescriptor(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
