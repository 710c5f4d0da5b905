/*
 * Google Maps info-window adapter that fills one inflated infowindow_layout with a marker's
 * picture, title and snippet. The marker tag must be an Object[] whose first element is an image
 * file path. getInfoWindow returns null, so Maps keeps its default frame and calls getInfoContents
 * for the contents.
 */
package it.zendetro.mappedelconsumo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.zendetro.mappedelconsumo.R;
import it.zendetro.mappedelconsumo.utility.Utility;

public class StruttureInfoWindowsAdapter implements GoogleMap.InfoWindowAdapter {
    /**
     * A single view is inflated once and refilled for every marker, so its fields always show the
     * last marker rendered.
     */
    private final View myContentsView;
    private LayoutInflater inflater;
    private Context context;

    public StruttureInfoWindowsAdapter(Context applicationContext,
                                       LayoutInflater layoutInflater) {
        //the personalized layout is "infowindow_layout.xml"
        myContentsView = layoutInflater.inflate(R.layout.infowindow_layout, null);
        this.inflater = layoutInflater;
        context = applicationContext;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Markers with no tag get null, which makes Maps show its default contents. A tag that is
        // not an Object[], or whose first element is not a String, throws a ClassCastException.
        Object[] objs = (Object[]) marker.getTag();
        if (objs != null) {
            ImageView img = myContentsView.findViewById(R.id.imageinfowindow);
            String bitmapPath = (String) objs[0];

            Bitmap bitmap = null;
            try {
                // decodeFile returns null when the file is missing or cannot be decoded, and the
                // check below covers that case.
                bitmap = BitmapFactory.decodeFile(bitmapPath);
            } catch (Exception e) {}

            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder_img_app);
            }

            // The result is truncated to int and used for both width and height, so the picture is
            // always square. A value of 100.7, for example, gives a 100×100 bitmap.
            float dp = Utility.dipToPixels(context, 50);
            Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, (int) dp,
                    (int) dp, false);

            img.setImageBitmap(scaleBitmap);

            TextView tvNomeStruttura = myContentsView.findViewById(R.id.nomestrutturainfowindow);
            tvNomeStruttura.setText(marker.getTitle());
            TextView tvIndirizzo = myContentsView.findViewById(R.id.indirizzoinfowindow);
            tvIndirizzo.setText(marker.getSnippet());

            return myContentsView;
        }

        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
}
