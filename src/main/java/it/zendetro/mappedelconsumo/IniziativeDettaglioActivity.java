/*
 * Shows one structure type. The id passed in the intent is looked up through StrutturaTipoService;
 * its name fills a TextView, its HTML text fills a WebView, and its image is read from a local
 * PNG. The loaded record is kept in a field because the search button's flow needs it later.
 * checkPermission makes sure both location permissions are held, asking for them if not, and
 * goMappa then opens ActivityMappa with the type id and the image folders. A denied request ends
 * in a warning dialog instead.
 */
package it.zendetro.mappedelconsumo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import it.zendetro.mappedelconsumo.Services.StrutturaTipoService;
import it.zendetro.mappedelconsumo.application.Application;
import it.zendetro.mappedelconsumo.model.StrutturaTipo;
import it.zendetro.mappedelconsumo.utility.Utility;

import java.io.File;

public class IniziativeDettaglioActivity extends BaseActivity {
    /**
     * Set in onCreate and read by goMappa, so it is filled before the search button can be
     * pressed.
     */
    private StrutturaTipo strutturaTipo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttonDrawerIniziative = findViewById(R.id.drawer_iniziative_button);
        ImageView icon = (ImageView) buttonDrawerIniziative.getChildAt(0);
        TextView label = (TextView) buttonDrawerIniziative.getChildAt(1);
        icon.setBackgroundResource(R.drawable.menu_iniziative_selected);
        label.setTextColor(ContextCompat.getColor(this, R.color.color_white));

        TextView testoDettaglioIniziative = findViewById(R.id.testodettaglioiniziative);
        ImageView imageViewDettaglio = findViewById(R.id.img_dettaglio_iniziative);

        File file = Utility.getAppStorageDir(IniziativeDettaglioActivity.this, "img");
        file = new File(file, "iniziative");
        String pathImg = file.getAbsolutePath();

        // Without the extra this is -1, and that value is still passed to the service as an id.
        int strutturaTipoId = getIntent().getIntExtra("struttura_tipo_id", -1);

        StrutturaTipoService strutturaTipoService = new StrutturaTipoService();
        strutturaTipo = strutturaTipoService.getStrutturaTipo(strutturaTipoId);

        String urlImage = "file://" + pathImg + "/" + strutturaTipo.getStrutturaTipoID() + ".png";

        // A missing or unreadable file shows the placeholder drawable; the bitmap is scaled to 120
        // by 120 pixels.
        Picasso.get().load(urlImage).error(R.drawable.placeholder_img_app).resize(120, 120).into(imageViewDettaglio);

        final WebView webView = findViewById(R.id.webiniziativedettaglio);

        testoDettaglioIniziative.setText(strutturaTipo.getNome());
        // Relative links and resources in the HTML resolve against Application.baseURL.
        webView.loadDataWithBaseURL(Application.baseURL, strutturaTipo.getTesto(), "text/html", "UTF-8", null);

        Button buttonCercaIniziativa = findViewById(R.id.btn_cerca_iniziativa_vicino);
        buttonCercaIniziativa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermission();
            }
        });
    }

    /**
     * From Android 6.0, location access is granted at run time, so both fine and coarse must
     * already be held. Otherwise both are requested with code 1 and the answer arrives in
     * onRequestPermissionsResult. Older versions grant them at install and go straight to the map.
     */
    private void checkPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int permissionLocationFine = ContextCompat.checkSelfPermission(IniziativeDettaglioActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionLocationCoarse = ContextCompat.checkSelfPermission(IniziativeDettaglioActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);

            if (permissionLocationFine == PackageManager.PERMISSION_GRANTED &&
                    permissionLocationCoarse == PackageManager.PERMISSION_GRANTED) {
                goMappa();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);
            }
        } else {
            goMappa();
        }
    }

    private void goMappa() {
        File dir = Utility.getAppStorageDir(this, "img");
        File dirMarker = new File(dir, "marker");
        File dirIniziative = new File(dir, "iniziative");
        String pathMarker = dirMarker.getAbsolutePath();
        String pathIniziative = dirIniziative.getAbsolutePath();
        Intent i = new Intent(this, ActivityMappa.class);
        // The activity extra is set to 2, and the two path extras carry the marker and iniziative
        // image folders under the same img directory.
        i.putExtra("activity", 2);
        i.putExtra("strutturaTipoId", strutturaTipo.getStrutturaTipoID());
        i.putExtra("pathMarker", pathMarker);
        i.putExtra("pathIniziative", pathIniziative);
        startActivity(i);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1 is handled; other codes are ignored.
        switch (requestCode) {
            case 1:
                // Results follow the order of the requested array, so index 0 is fine location and
                // index 1 is coarse. An empty array, as when the request is interrupted, leads to
                // the dialog.
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                    goMappa();
                }
                else {
                    // The dialog only informs; the map opens only after the user presses the
                    // button again and grants both permissions.
                    new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.AlertDialog_AppCompat_mydialog))
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.message_ctrl_permission)
                            .setPositiveButton(R.string.OK, null).create().show();
                }
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_iniziative_dettaglio;
    }

    @Override
    public int getIcon() {
        return R.drawable.icona_iniziative;
    }

    @Override
    public int getLabel() {
        return R.string.iniziative;
    }
}
