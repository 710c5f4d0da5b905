/*
 * Robolectric tests of the map screen, run on the data of a full download from the stub server.
 * Before each test the host is prepared and the data downloaded, and after it the database is
 * closed. A structure counts as having a marker when some view in the window shows its name; the
 * marker helper checks this for every stored structure in database order. The second test follows
 * a marker through its info window to the detail screen and that screen's two buttons.
 */
package it.zendetro.mappedelconsumo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import it.zendetro.mappedelconsumo.Services.StrutturaService;
import it.zendetro.mappedelconsumo.model.Struttura;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 7 and 8: the map of the structures, their info windows and the structure's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMappaTest {

    @Before
    public void prepara() throws Exception {
        // The order matters: preparaHost waits until the stub server answers before scaricaDati
        // fills the database from it.
        Ambiente.preparaHost();
        Ambiente.scaricaDati();
    }

    @After
    public void chiudi() {
        // Closes DatabaseHelper so the next test starts on a fresh database, and makes the stub
        // server reachable again.
        Ambiente.chiudi();
    }

    private static ActivityMappa apriMappa(Intent intent) {
        // Both image folders sit under the app's external pictures directory, where the download
        // stores images.
        intent.setClass(RuntimeEnvironment.getApplication(), ActivityMappa.class)
                .putExtra("pathMarker", Ambiente.cartellaImmagini("marker").getAbsolutePath())
                .putExtra("pathIniziative", Ambiente.cartellaImmagini("iniziative").getAbsolutePath());
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(ActivityMappa.class, intent).setup().get();
    }

    private static List<View> viste(Activity activity, String testo) {
        ArrayList<View> viste = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given string, ignoring case. A
        // name found inside a longer text therefore also counts as a marker.
        activity.getWindow().getDecorView().findViewsWithText(viste, testo, View.FIND_VIEWS_WITH_TEXT);
        return viste;
    }

    /**
     * The names of the structures that have a marker on the map.
     */
    private static List<String> marker(Activity mappa) {
        List<String> nomi = new ArrayList<>();
        // Names come out in getAll order, so the expected lists below follow the stored order of
        // the stub data, not the order on the map.
        for (Struttura struttura : new StrutturaService().getAll()) {
            if (!viste(mappa, struttura.getNome()).isEmpty()) nomi.add(struttura.getNome());
        }
        return nomi;
    }

    @Test
    public void dallaRicercaSoloLeStruttureCheCorrispondono() {
        // The search passes an empty name, comune -1 and one product, and exactly these two
        // markets are expected, in stored order.
        ActivityMappa mappa = apriMappa(new Intent().putExtra("activity", 1).putExtra("nomeStruttura", "")
                .putExtra("strutturaTipoId", "MERCATO").putExtra("provinciaId", "BO").putExtra("comuneId", -1)
                .putExtra("nomiProdotti", new String[]{"Frutta"}));
        assertEquals(Arrays.asList("Mercato della Terra", "Mercatino contadino di Imola"), marker(mappa));
    }

    @Test
    public void daUnIniziativaTutteQuelleDelTipo_eDalMarkerAlDettaglio() throws Exception {
        // Only the type is passed; the other criteria take onMapReady's defaults.
        ActivityMappa mappa = apriMappa(new Intent().putExtra("activity", 2).putExtra("strutturaTipoId", "GAS"));
        assertEquals(Arrays.asList("GAS Bologna Centro", "GAS Modena Solidale", "GAS Fidenza"), marker(mappa));

        // Clicking the marker's view opens its info window, whose name and address fields are
        // checked next.
        viste(mappa, "GAS Modena Solidale").get(0).performClick();
        TextView nome = mappa.findViewById(R.id.nomestrutturainfowindow);
        assertEquals("GAS Modena Solidale", nome.getText().toString());
        assertEquals("Via Emilia Centro 120", ((TextView) mappa.findViewById(R.id.indirizzoinfowindow)).getText().toString());
        ((View) nome.getParent()).performClick();

        // Tapping the info window must have started DettaglioMarkerActivity, and its intent is
        // replayed to build the detail screen.
        Intent intent = shadowOf(mappa).getNextStartedActivity();
        DettaglioMarkerActivity dettaglio = Robolectric.buildActivity(DettaglioMarkerActivity.class, intent).setup().get();
        assertEquals("GAS Modena Solidale", dettaglio.textNomeStruttura.getText().toString());
        assertEquals("Gruppi di acquisto solidale", dettaglio.textIniziativa.getText().toString());
        assertEquals("Modena", dettaglio.textComune.getText().toString());
        assertEquals("Modena 41121", dettaglio.textProvincia.getText().toString());
        assertEquals("Venerdì 18:30-20:00", dettaglio.textOrari.getText().toString());
        // The products are listed one per line, each starting with "- ".
        assertEquals("- Latte\n- Formaggi", dettaglio.textProdotti.getText().toString());

        dettaglio.buttonCalcolaPercorso.performClick();
        // The route request carries the structure's coordinates with a decimal point.
        assertEquals("http://maps.google.com/maps?daddr=44.6471,10.9252", shadowOf(dettaglio).getNextStartedActivity().getDataString());
        dettaglio.buttonSegnalaErrore.performClick();
        Intent segnala = shadowOf(dettaglio).getNextStartedActivity();
        assertEquals(SegnalaErroreActivity.class.getName(), segnala.getComponent().getClassName());
        // The report screen gets the id that the stub data gives this structure.
        assertEquals(5, segnala.getIntExtra("idStruttura", 0));
    }
}
