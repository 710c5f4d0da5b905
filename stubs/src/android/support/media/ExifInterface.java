// Stand-in for android.support.media.ExifInterface of com.android.support:exifinterface, which
// Picasso 2.71828 creates for every file image and which is not served here: it hands on to the
// platform's android.media.ExifInterface. Only what Picasso calls.
package android.support.media;

import java.io.IOException;

public class ExifInterface {

    public static final String TAG_ORIENTATION = android.media.ExifInterface.TAG_ORIENTATION;

    private final android.media.ExifInterface exifInterface;

    public ExifInterface(String filename) throws IOException {
        exifInterface = new android.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exifInterface.getAttributeInt(tag, defaultValue);
    }
}
