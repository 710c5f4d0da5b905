// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services on the device: no host here has them. Only what the app calls.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/**
 * Shows its GoogleMap as plain views: the info window on top, one row a marker below.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap googleMap;
    private OnMapReadyCallback inAttesa;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout mappa = new LinearLayout(inflater.getContext());
        mappa.setOrientation(LinearLayout.VERTICAL);
        googleMap = new GoogleMap(mappa);
        if (inAttesa != null) {
            inAttesa.onMapReady(googleMap);
            inAttesa = null;
        }
        return mappa;
    }

    /**
     * Only one callback waits here, so a second call made before the view exists drops the first.
     * Google Maps calls every callback.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (googleMap != null) {
            callback.onMapReady(googleMap);
        } else {
            inAttesa = callback;
        }
    }
}
