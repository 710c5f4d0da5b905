/*
 * Shows one brand's name, image and HTML description, found by the "marchio_id" extra that
 * MarchiActivity puts in its intent. The image is read from the local img/marchi folder as the
 * brand code plus ".jpg", and a bundled drawable shows while it loads.
 */
package it.zendetro.mappedelconsumo;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import it.zendetro.mappedelconsumo.Services.MarchioService;
import it.zendetro.mappedelconsumo.application.Application;
import it.zendetro.mappedelconsumo.model.Marchio;
import it.zendetro.mappedelconsumo.utility.Utility;

import java.io.File;

public class MarchiDettaglioActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout buttonDrawerMarchi = findViewById(R.id.drawer_marchi_button);
        ImageView imageView = (ImageView) buttonDrawerMarchi.getChildAt(0);
        TextView textView = (TextView) buttonDrawerMarchi.getChildAt(1);

        imageView.setBackgroundResource(R.drawable.menu_marchi_selected);
        textView.setTextColor(ContextCompat.getColor(this,R.color.color_white));

        TextView textNomeMarchio = findViewById(R.id.testodettagliomarchi);
        WebView web = findViewById(R.id.webmarchidettaglio);


        File pathExternal = Utility.getAppStorageDir(this, "img");

        final File sPath = new File(pathExternal, "marchi");

        Intent intent = getIntent();
        // -1 is returned when the extra is absent, and it is then passed on to getMarchio
        // unchanged.
        int id = intent.getIntExtra("marchio_id", -1);

        MarchioService marchioService = new MarchioService();
        Marchio marchio = marchioService.getMarchio(id);

        String descrizione = marchio.getDescrizione();

        textNomeMarchio.setText(marchio.getNome());

        ImageView imgSfondo = findViewById(R.id.img_dettaglio_marchi);

        String pathImmagine = "file://" + sPath.getAbsolutePath() + "/" + marchio.getCodice() + ".jpg";
        // The placeholder drawable is named after the first three characters of the last path
        // segment of the image URL: for ".../abc12.jpg" the name is "abc". getIdentifier returns 0
        // when no drawable has that name.
        String[] urlSep = marchio.getUrlImmagine().split("/");
        String codice = urlSep[urlSep.length-1].substring(0,3);
        int resId = getResources().getIdentifier(codice, "drawable", getPackageName());
        Picasso.get().load(pathImmagine).placeholder(resId).into(imgSfondo);


        // The base URL lets relative links and images inside the description HTML resolve against
        // Application.baseURL.
        web.loadDataWithBaseURL(Application.baseURL, descrizione, "text/html", "UTF-8", null);

    }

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
        return R.layout.activity_marchi_dettaglio;
    }

}
