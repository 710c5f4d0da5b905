// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services on the device: no host here has them. Only what the app calls.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    private LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * The smallest box around every point included.
     */
    public static final class Builder {
        private double sud = Double.POSITIVE_INFINITY;
        private double nord = Double.NEGATIVE_INFINITY;
        private double ovest = Double.POSITIVE_INFINITY;
        private double est = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng punto) {
            sud = Math.min(sud, punto.latitude);
            nord = Math.max(nord, punto.latitude);
            ovest = Math.min(ovest, punto.longitude);
            est = Math.max(est, punto.longitude);
            return this;
        }

        /**
         * With no point included this stub gives infinite bounds, where Google Maps throws
         * IllegalStateException.
         */
        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(sud, ovest), new LatLng(nord, est));
        }
    }
}
