// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services on the device: no host here has them. Only what the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
