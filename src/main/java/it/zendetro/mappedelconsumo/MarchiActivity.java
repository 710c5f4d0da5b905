/*
 * Lists the brands from MarchioService in a RecyclerView and lets the user photograph a brand mark
 * to look it up. Tapping a row opens MarchiDettaglioActivity with the brand's id. The camera
 * button runs checkPermission, then goCamera, then onActivityResult. onActivityResult compresses
 * the photo, sends it through a WebServiceTask, and opens the detail screen for the brand code the
 * server returns. REQUEST_IMAGE_CAPTURE is the request code of both the permission request and the
 * camera activity, and each callback checks for that same value.
 */
package it.zendetro.mappedelconsumo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.zendetro.mappedelconsumo.Services.MarchioService;
import it.zendetro.mappedelconsumo.adapter.ClickElement;
import it.zendetro.mappedelconsumo.adapter.MarchiAdapter;
import it.zendetro.mappedelconsumo.model.Marchio;
import it.zendetro.mappedelconsumo.operation.MarchioOperation;
import it.zendetro.mappedelconsumo.utility.Utility;
import it.zendetro.webservice.library.WebServiceTask;
import it.zendetro.webservice.library.WebServiceTaskListener;
import it.zendetro.webservice.library.WebServiceTaskResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class MarchiActivity extends BaseActivity {

    /**
     * Passed to both requestPermissions and startActivityForResult; their answers come back
     * through separate callbacks, so sharing one value causes no mix-up.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;

    LinearLayout buttonDrawerMarchi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Child 0 of the drawer entry must be its ImageView and child 1 its TextView, or the casts
        // below fail; both are restyled so this screen shows as the selected entry.
        buttonDrawerMarchi = findViewById(R.id.drawer_marchi_button);
        ImageView imageView = (ImageView) buttonDrawerMarchi.getChildAt(0);
        TextView textView = (TextView) buttonDrawerMarchi.getChildAt(1);

        imageView.setBackgroundResource(R.drawable.menu_marchi_selected);
        textView.setTextColor(ContextCompat.getColor(this,R.color.color_white));


        MarchioService marchioService = new MarchioService();
        List<Marchio> marchi = marchioService.getAll();
        LinearLayoutManager layoutManager = new LinearLayoutManager(MarchiActivity.this, LinearLayoutManager.VERTICAL, false);
        RecyclerView mRecyclerView = findViewById(R.id.recycler_marchi);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter gets the absolute path of img/marchi, the folder where SplashActivity writes
        // each brand image as its code plus ".jpg".
        File pathExternal = Utility.getAppStorageDir(this, "img");
        final File sPath = new File(pathExternal, "marchi");

        // A row click passes only the brand's id; the detail screen reads it back with getIntExtra
        // under the same "marchio_id" key.
        MarchiAdapter marchiAdapter = new MarchiAdapter(marchi,  new ClickElement<Marchio>() {
            @Override
            public void Click(Marchio element) {
                Intent intent = new Intent(MarchiActivity.this, MarchiDettaglioActivity.class);
                intent.putExtra("marchio_id",element.getId());
                startActivity(intent);
            }
        },MarchiActivity.this,sPath.getAbsolutePath());
        mRecyclerView.setAdapter(marchiAdapter);
        FloatingActionButton fabPhoto = findViewById(R.id.fab_photo);
        fabPhoto.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.verde_struttura)));
        fabPhoto.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The camera opens only after the permission check; if the permission must
                        // be requested, the camera opens later from onRequestPermissionsResult.
                        checkPermission();
                    }});
    }

    private void checkPermission() {
        // Below API 23 the camera permission is granted at install time, so the camera opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // This call returns at once; the user's answer arrives in
                // onRequestPermissionsResult with request code REQUEST_IMAGE_CAPTURE.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        REQUEST_IMAGE_CAPTURE);
            } else {
                goCamera();
            }
        } else {
            goCamera();
        }
    }

    private void goCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles ACTION_IMAGE_CAPTURE, and
        // then the tap does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // No EXTRA_OUTPUT is set, so the camera app returns a small thumbnail bitmap in the
            // "data" extra instead of writing a full-size file.
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled captures and results for other request codes fall through with no action.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            Bitmap imageBitmap = (Bitmap) extras.get("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so compress ignores the quality value 100; the whole thumbnail
            // becomes the byte array that MarchioOperation sends.
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            MarchioOperation marchioOperation = new MarchioOperation(byteArray);
            WebServiceTask taskMarchio = new WebServiceTask(marchioOperation,MarchiActivity.this);
            taskMarchio.setWebServiceTaskListener(new WebServiceTaskListener() {
                @Override
                public void onWebServiceTaskCompletato(WebServiceTaskResult webServiceTaskResult) {

                    // A failed upload has no brand code, only the error's text.
                    if (!webServiceTaskResult.isCompletedWithoutError()) {
                        Toast.makeText(MarchiActivity.this, R.string.invio_non_riuscito, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // On success the server's message holds the recognised brand code.
                    String codiceMarchio = webServiceTaskResult.getMessageForUser();

                    // Both the literal text "NULL" and an empty string mean the server recognised
                    // no brand.
                    if (codiceMarchio.equals("NULL") || codiceMarchio.equals("")){
                        Toast.makeText(MarchiActivity.this, R.string.marchio_not, Toast.LENGTH_LONG).show();
                    }else {
                        MarchioService marchioService = new MarchioService();
                        // The detail screen looks brands up by id, so the returned code is first
                        // mapped to the local id.
                        int marchioId = marchioService.getIdFromCodice(codiceMarchio);
                        Intent intent = new Intent(MarchiActivity.this, MarchiDettaglioActivity.class);
                        intent.putExtra("marchio_id",marchioId);
                        startActivity(intent);
                    }
                }
            });
            // The task runs asynchronously, and the listener above handles its result;
            // onActivityResult returns at once.
            taskMarchio.execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial and shows the same dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goCamera();
                } else {
                    new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialog_AppCompat_mydialog))
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.message_ctrl_foto)
                            .setPositiveButton(R.string.OK, null)
                            .create()
                            .show();
                }
        }
    }

    /**
     * These three overrides give BaseActivity the resource ids for this screen's icon, label and
     * layout.
     */
    @Override
    public int getIcon() {
        return R.drawable.icona_marchi;
    }

    @Override
    public int getLabel() {
        return R.string.marchi;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_marchi;
    }
}
