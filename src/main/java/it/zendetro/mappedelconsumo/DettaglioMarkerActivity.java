/*
 * Shows one facility's details taken from Intent extras: name, type, municipality, address,
 * province with postal code, opening hours and products, plus the type's icon. Ids in the extras
 * are turned into names through the lookup services. Picasso loads the icon from the app's local
 * iniziative folder. Two buttons reuse the same extras: one opens directions to the stored
 * coordinates, and the other opens SegnalaErroreActivity for this facility.
 */
package it.zendetro.mappedelconsumo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.zendetro.mappedelconsumo.Services.ComuneService;
import it.zendetro.mappedelconsumo.Services.ProvinciaService;
import it.zendetro.mappedelconsumo.Services.ServizioProdottoService;
import it.zendetro.mappedelconsumo.Services.StrutturaTipoService;
import it.zendetro.mappedelconsumo.model.Comune;
import it.zendetro.mappedelconsumo.model.Provincia;
import it.zendetro.mappedelconsumo.model.ServizioProdotto;
import it.zendetro.mappedelconsumo.model.StrutturaTipo;
import it.zendetro.mappedelconsumo.utility.Utility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class DettaglioMarkerActivity extends AppCompatActivity {

    @BindView(R.id.nome_struttura_dettaglio_marker) TextView textNomeStruttura;
    @BindView(R.id.textview_marker_iniziativa)      TextView textIniziativa;
    @BindView(R.id.textview_marker_comune)          TextView textComune;
    @BindView(R.id.textview_marker_indirizzo)       TextView textIndirizzo;
    @BindView(R.id.textview_marker_provincia)       TextView textProvincia;
    @BindView(R.id.textview_marker_orari)           TextView textOrari;
    @BindView(R.id.textview_marker_prodotti)        TextView textProdotti;
    @BindView(R.id.btn_calcola_percorso)            Button buttonCalcolaPercorso;
    @BindView(R.id.btn_segnala_errore)              Button buttonSegnalaErrore;
    @BindView(R.id.imageview_iniziativa)            ImageView iniziativaImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettaglio_marker);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar_dettaglio_marker);
        toolbar.setTitle("Dettaglio Struttura");

        setSupportActionBar(toolbar);

        // getExtras is used without a null check, so the launching Intent must carry extras; data
        // is final because both click listeners read it later.
        final Bundle data = getIntent().getExtras();
        String nomeStruttura = data.getString("nome");
        textNomeStruttura.setText(nomeStruttura);

        String strutturaTipoId = data.getString("strutturaTipoId");
        StrutturaTipoService strutturaTipoService = new StrutturaTipoService();
        StrutturaTipo strutturaTipo = strutturaTipoService.queryStrutturaTipoFromId(strutturaTipoId);
        textIniziativa.setText(strutturaTipo.getNome());

        File mediaStorageDir = Utility.getAppStorageDir(this, "img");
        File iniziativaDir = new File(mediaStorageDir, "iniziative");
        String pathIniziative = iniziativaDir.getAbsolutePath();
        String fileIniziative = "file://" + pathIniziative + "/" + data.getString("strutturaTipoId") + ".png";

        Picasso.get().load(fileIniziative).error(R.drawable.placeholder_img_app).into(iniziativaImage);

        int comuneId = data.getInt("comuneId");
        ComuneService comuneService = new ComuneService();
        Comune comune = comuneService.queryComuneFromId(comuneId);
        textComune.setText(comune.getNome());

        textIndirizzo.setText(data.getString("indirizzo"));

        String provinciaId = data.getString("provinciaId");
        // cap is read as an int and appended after the province name with one space, e.g. "<name>
        // 10100".
        int cap = data.getInt("cap");
        ProvinciaService provinciaService = new ProvinciaService();
        Provincia provincia = provinciaService.queryProvinceFromId(provinciaId);
        textProvincia.setText(provincia.getNome() + " " + cap);

        try {
            // Opening hours arrive URL-encoded: "+" becomes a space and %xx sequences are decoded
            // as UTF-8, an encoding every JVM supports.
            textOrari.setText(URLDecoder.decode(data.getString("orario"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String servizioProdottoId = data.getString("servizioProdottoId");
        // servizioProdottoId is a ";"-separated id list: "3;7" splits to ["3", "7"], and both ids
        // are looked up in one query.
        String[] splitServiziProdotti = servizioProdottoId.split(";");
        ServizioProdottoService servizioProdottoService = new ServizioProdottoService();
        List<ServizioProdotto> servizioProdottoList = servizioProdottoService.queryServiziProdottiWhereId(splitServiziProdotti);

        // Builds a dash list: names A and B give "- A\n- B"; with no results the text stays "- ".
        String prodotti = "- ";
        for (int i=0; i<servizioProdottoList.size(); i++) {
            if (i == 0) { prodotti = prodotti + servizioProdottoList.get(i).getNome(); }
            if (i > 0) { prodotti = prodotti + "\n- " + servizioProdottoList.get(i).getNome(); }
        }
        textProdotti.setText(prodotti);

        buttonCalcolaPercorso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coordinates arrive as strings that may hold spaces and comma decimals: " 45,07"
                // becomes "45.07" before parsing. A value that is still not numeric throws
                // NumberFormatException.
                String lat = getIntent().getStringExtra("latitudine");
                String lon = getIntent().getStringExtra("longitudine");
                String la = lat.replace(" ", "");
                String lo = lon.replace(" ", "");
                la = la.replace(",", ".");
                lo = lo.replace(",", ".");
                Double dlat = Double.valueOf(la);
                Double dlon = Double.valueOf(lo);
                // ACTION_VIEW on a maps URL with daddr asks a maps app or a browser for directions
                // to that point.
                Intent intentPercorso = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + dlat + "," + dlon));
                startActivity(intentPercorso);
            }
        });

        buttonSegnalaErrore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen gets the facility's name and its int id, both taken from the
                // extras this screen was opened with.
                Intent intent = new Intent(DettaglioMarkerActivity.this, SegnalaErroreActivity.class);
                intent.putExtra("nomeStruttura", data.getString("nome"));
                intent.putExtra("idStruttura", data.getInt("idStruttura"));
                startActivity(intent);
            }
        });

    }
}
