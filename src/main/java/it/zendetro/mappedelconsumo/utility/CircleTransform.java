/*
 * Plugs a circular crop into Picasso by passing each loaded bitmap to BitmapUtility.roundBitmap;
 * the fixed key "circle" separates cached results of this transform from untransformed ones.
 */
package it.zendetro.mappedelconsumo.utility;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {


    @Override
    public Bitmap transform(Bitmap source) {
        return BitmapUtility.roundBitmap(source);
    }

    @Override
    public String key() {
        return "circle";
    }
}
