/*
 * Converts dp to pixels, checks external storage and creates the app's pictures subfolder. It also
 * writes bitmaps to files, taken either from drawable resources or from URLs fetched with Picasso.
 * getImageFile returns the target File at once and writes it later from a Picasso callback, with
 * pendingTargets keeping that callback alive until it fires. getImageFileNoTarget instead blocks
 * until the download is done and then writes through saveBitmapToFile.
 */
package it.zendetro.mappedelconsumo.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import it.zendetro.mappedelconsumo.application.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Utility {

    /**
     * Picasso holds targets only weakly, so each pending target of getImageFile is kept here until
     * its load ends.
     */
    private static final Set<Target> pendingTargets = Collections.synchronizedSet(new HashSet<Target>());

    /**
     * Scales by the display density; for example, 16 dp on a density of 2.0 gives 32 px.
     */
    public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }



    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /* Checks if external storage is available to at least read */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when storage is not readable. mkdir creates only the last folder, under the
     * app's own pictures directory.
     */
    public static File getAppStorageDir(Context context, String dirName) {
        // Get the directory for the app's private pictures directory.
        File file = null;
        if (isExternalStorageReadable()) {
            file = new File(context.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES), dirName);
            if (!file.exists()) {
                file.mkdir();
            }

        }
        return file;

    }

    /**
     * Looks only for img/iniziative under the pictures directory; nothing is created here except
     * img itself through getAppStorageDir.
     */
    public static boolean isDirectoryCreated(Context context) {
        File dirStorage = getAppStorageDir(context, "img");

        File iniziativeDir = new File(dirStorage, "iniziative");

        return iniziativeDir.exists();

    }

    /**
     * A resource id of 0 is skipped. fileName must be a full path, because it is used directly as
     * the File.
     */
    public static void saveResInFile(int idResourceImage, String fileName){

        if (idResourceImage!=0){

            Bitmap bitmap = BitmapFactory.decodeResource(Application.getStaticAppContext().getResources(), idResourceImage);
            File image = new File(fileName);
            saveBitmapToFile(bitmap, image, Bitmap.CompressFormat.PNG);
        }

    }

    /**
     * When the file already exists, no download starts and the existing file is returned.
     * Otherwise the returned File may not exist yet, since the bitmap is written asynchronously
     * after Picasso delivers it.
     */
    public static File getImageFile(final Context context, File storageDir, final String imageFileName, final String url, final Bitmap.CompressFormat compressFormat){
        File imgFile = null;
        if (isExternalStorageReadable()){
            try {



                imgFile = new File(storageDir, imageFileName);

                if(!imgFile.exists()){
                    Target target = picassoImageTarget(context, imgFile, compressFormat);
                    pendingTargets.add(target);
                    // The target is added to the set before loading, so a garbage collection
                    // between these two calls cannot drop the callback.
                    Picasso.get().load(url).into(target);
                }

            }catch (Exception e){
                e.printStackTrace();
                return null;
            }

        }
        return imgFile;
    }

    /**
     * Picasso's get() loads synchronously, so this must run off the main thread. The result is
     * null when the download or the write fails.
     */
    public static File getImageFileNoTarget(final Context context, File storageDir, final String imageFileName, final String url, final Bitmap.CompressFormat compressFormat){
        File imgFile = null;
        if (isExternalStorageReadable()){
            try {



                imgFile = new File(storageDir, imageFileName);

                Bitmap bitmap = Picasso.get().load(url).get();
                imgFile = Utility.saveBitmapToFile(bitmap, imgFile, compressFormat);

            }catch (IOException e){
                e.printStackTrace();
                return null;
            }

        }
        return imgFile;
    }

    /**
     * Returns null on any failure. The stream is closed on both paths; quality 100 is ignored by
     * lossless PNG.
     */
    public static File saveBitmapToFile(Bitmap bitmap, File file, Bitmap.CompressFormat type) {
        try (FileOutputStream fos = new FileOutputStream(file)) {

            // Quality 100 asks lossy formats such as JPEG for their highest quality setting.
            bitmap.compress(type, 100, fos);

            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Metodo per salvare una immagine proveniente da una url
     * @param myImageFile percorso completo del file
     */

    private static Target picassoImageTarget(Context context,final File myImageFile, final Bitmap.CompressFormat compressFormat) {
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Removing the target here and in onBitmapFailed ends its strong reference, so the
                // set does not grow with finished loads.
                pendingTargets.remove(this);
                // Picasso delivers onBitmapLoaded on the main thread, so the compression and disk
                // write run on a new thread to keep that thread responsive.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileOutputStream ostream = null;

                        try {
                            ostream = new FileOutputStream(myImageFile);
                            bitmap.compress(compressFormat, 100, ostream);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (ostream != null) {
                                    ostream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Logged after the finally block, so the message also appears when the
                        // write failed.
                        Log.i("image", "image saved to >>>" + myImageFile.getAbsolutePath());



                    }
                }).start();
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                pendingTargets.remove(this);

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

        };
    }

}
