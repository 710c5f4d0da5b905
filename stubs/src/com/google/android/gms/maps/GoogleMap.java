// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services on the device: no host here has them. Only what the app calls.
package com.google.android.gms.maps;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A map drawn as a list: each marker is a row with its icon and title; a tap on a row shows the
 * marker's info window above the list, and a tap on the info window reaches the
 * OnInfoWindowClickListener.
 */
public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final FrameLayout infoWindow;
    private final LinearLayout righeMarker;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private boolean myLocationEnabled;
    private CameraUpdate camera;

    GoogleMap(LinearLayout mappa) {
        infoWindow = new FrameLayout(mappa.getContext());
        righeMarker = new LinearLayout(mappa.getContext());
        righeMarker.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(mappa.getContext());
        scrollView.addView(righeMarker);
        mappa.addView(infoWindow);
        mappa.addView(scrollView);
    }

    /**
     * Google Maps places the marker at options' position on the map. This stub ignores the
     * position and only adds a tappable row with the title and icon.
     */
    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        TextView riga = new TextView(righeMarker.getContext());
        riga.setText(options.getTitle());
        riga.setPadding(16, 16, 16, 16);
        if (options.getIcon() != null) {
            riga.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(riga.getResources(),
                    BitmapFactory.decodeFile(options.getIcon().getPath())), null, null, null);
        }
        riga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoWindow(marker);
            }
        });
        righeMarker.addView(riga);
        return marker;
    }

    private void showInfoWindow(final Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null) {
            TextView testo = new TextView(infoWindow.getContext());
            testo.setText(marker.getTitle() + "\n" + marker.getSnippet());
            view = testo;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        infoWindow.removeAllViews();
        infoWindow.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
    }

    public void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener onInfoWindowClickListener) {
        this.onInfoWindowClickListener = onInfoWindowClickListener;
    }

    /**
     * Only stored here, whereas Google Maps shows the device-location layer.
     */
    public void setMyLocationEnabled(boolean myLocationEnabled) {
        this.myLocationEnabled = myLocationEnabled;
    }

    /**
     * Only stored here, so nothing on screen changes. Google Maps moves the camera to fit the
     * given bounds.
     */
    public void moveCamera(CameraUpdate camera) {
        this.camera = camera;
    }
}
