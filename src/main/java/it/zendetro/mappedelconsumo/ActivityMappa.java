/*
 * Shows on a Google map the structures that StrutturaService.queryComplete returns for the
 * criteria in the launching intent's extras. onCreate only asks the map fragment for its map.
 * onMapReady then runs the query, adds one marker per structure and fits the camera around all of
 * them. Each marker's tag carries an image path and the Struttura itself, which the info-window
 * adapter and the info-window tap listener read back. Missing criteria fall back to an empty name,
 * type and province, comune 0 and no products.
 */
package it.zendetro.mappedelconsumo;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.zendetro.mappedelconsumo.Services.StrutturaService;
import it.zendetro.mappedelconsumo.adapter.StruttureInfoWindowsAdapter;
import it.zendetro.mappedelconsumo.model.Struttura;

import java.io.File;
import java.util.List;

/**
 * Map of the structures that match the criteria in the extras: from the search ("activity" 1) name,
 * type, province, comune and products, from an initiative ("activity" 2) its type only. A tap on a
 * marker's info window opens the structure's detail.
 */
public class ActivityMappa extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mappa);

        // The layout must hold a SupportMapFragment with id map. getMapAsync calls onMapReady
        // later on the main thread, so the map is not touched here.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Bundle data = getIntent().getExtras();
        // Both paths are folders that hold one image per structure type, named after
        // getStrutturaTipoId with a .png suffix. Marker icons come from pathMarker, and the info
        // window's image comes from pathIniziative.
        String pathMarker = data.getString("pathMarker");
        String pathIniziative = data.getString("pathIniziative");
        String[] prodotti = data.getStringArray("nomiProdotti");

        // The default values stand for "no criterion". A null products extra becomes an empty
        // array, so the query always gets an array.
        List<Struttura> strutture = new StrutturaService().queryComplete(data.getString("nomeStruttura", ""),
                data.getString("strutturaTipoId", ""),
                data.getString("provinciaId", ""),
                data.getInt("comuneId", 0),
                prodotti != null ? prodotti : new String[0]);

        googleMap.setInfoWindowAdapter(new StruttureInfoWindowsAdapter(getApplicationContext(), getLayoutInflater()));
        // Both callers ask for the location permission before opening the map.
        googleMap.setMyLocationEnabled(true);

        // Collects every marker's position so that one camera move can show all of them.
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (Struttura struttura : strutture) {
            // A latitude or longitude that is not a number after coordinata's clean-up throws
            // NumberFormatException, which ends onMapReady before the remaining markers are added.
            LatLng posizione = new LatLng(coordinata(struttura.getLatitudine()), coordinata(struttura.getLongitudine()));
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(posizione)
                    .title(struttura.getNome())
                    .snippet(struttura.getIndirizzo());
            // For example, type GAS reads GAS.png in pathMarker. When the file is missing, the
            // marker keeps the map's default icon.
            File icona = new File(pathMarker, struttura.getStrutturaTipoId() + ".png");
            if (icona.exists()) {
                markerOptions.icon(BitmapDescriptorFactory.fromPath(icona.getAbsolutePath()));
            }
            Marker marker = googleMap.addMarker(markerOptions);
            // Element 0 is the image that StruttureInfoWindowsAdapter shows, element 1 the structure.
            marker.setTag(new Object[]{pathIniziative + "/" + struttura.getStrutturaTipoId() + ".png", struttura});
            bounds.include(posizione);
        }
        // LatLngBounds.Builder.build throws IllegalStateException when no point was included,
        // hence the check. With no structures the camera stays where it was.
        if (!strutture.isEmpty()) {
            // 100 is the padding, in pixels, kept between the markers and the map's edges.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
        }

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Reads back element 1 of the tag array set in the loop above; every marker on
                // this map carries such a tag.
                Struttura struttura = (Struttura) ((Object[]) marker.getTag())[1];
                // The detail screen receives the structure field by field as extras, with the
                // structure's id under "idStruttura".
                Intent intent = new Intent(ActivityMappa.this, DettaglioMarkerActivity.class);
                intent.putExtra("nome", struttura.getNome());
                intent.putExtra("strutturaTipoId", struttura.getStrutturaTipoId());
                intent.putExtra("comuneId", struttura.getComuneId());
                intent.putExtra("indirizzo", struttura.getIndirizzo());
                intent.putExtra("provinciaId", struttura.getProvinciaId());
                intent.putExtra("cap", struttura.getCap());
                intent.putExtra("orario", struttura.getOrario());
                intent.putExtra("servizioProdottoId", struttura.getServizioProdottoId());
                intent.putExtra("latitudine", struttura.getLatitudine());
                intent.putExtra("longitudine", struttura.getLongitudine());
                intent.putExtra("idStruttura", struttura.getStrutturaId());
                startActivity(intent);
            }
        });
    }

    /**
     * The coordinates may hold spaces and a decimal comma, for example "44,49 4".
     */
    private static double coordinata(String testo) {
        // Spaces are removed before the comma is turned into a point, so "10, 9252" becomes
        // "10.9252" and parses to 10.9252. A null text throws NullPointerException.
        return Double.parseDouble(testo.replace(" ", "").replace(",", "."));
    }
}
