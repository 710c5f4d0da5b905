/*
 * Walks from the initiatives list to an initiative's detail and from there to the map, under
 * Robolectric. apriDettaglio opens the list, waits for its three rows, clicks the second one and
 * builds the detail from the intent that click recorded. Along the way it also checks the add
 * button and a click made while an update is pending. The detail's button then either starts
 * ActivityMappa, when location is granted, or asks for permission and warns when that is denied.
 */
package it.zendetro.mappedelconsumo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 10 and 11: the initiatives, their detail and its map.
 */
@RunWith(RobolectricTestRunner.class)
public class IniziativeActivityTest {

    @Before
    public void prepara() throws Exception {
        Ambiente.preparaHost();
        Ambiente.scaricaDati();
    }

    @After
    public void chiudi() {
        Ambiente.chiudi();
    }

    /**
     * The detail of the second initiative by name, opened from the list as a user does.
     */
    private IniziativeDettaglioActivity apriDettaglio() throws Exception {
        IniziativeActivity iniziative = Robolectric.buildActivity(IniziativeActivity.class).setup().get();
        RecyclerView lista = iniziative.findViewById(R.id.recycler_iniziative);
        // Three rows must be bound before a view holder can be fetched by adapter position.
        Ambiente.aspetta(() -> lista.getChildCount() == 3);
        // Position 1 must hold "Gruppi di acquisto solidale", and its text is read from the row's
        // second child.
        LinearLayout riga = (LinearLayout) lista.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Gruppi di acquisto solidale", ((TextView) riga.getChildAt(1)).getText().toString());
        riga.performClick();
        // The detail intent is kept here, because the next clicks add their own intents after it.
        Intent dettaglio = shadowOf(iniziative).getNextStartedActivity();

        // The add button is checked inside the helper, so both tests cover it.
        iniziative.findViewById(R.id.fab_iniziativa).performClick();
        assertEquals(InviaSegnalazioneIniziativaActivity.class.getName(), shadowOf(iniziative).getNextStartedActivity().getComponent().getClassName());

        // a tap while the list's update is pending has no row to open
        lista.getAdapter().notifyDataSetChanged();
        riga.performClick();
        assertEquals(null, shadowOf(iniziative).getNextStartedActivity());
        return Robolectric.buildActivity(IniziativeDettaglioActivity.class, dettaglio).setup().get();
    }

    @Test
    public void dalLaListaAlDettaglioEAllaMappaDelTipo() throws Exception {
        // Granting location first lets the button open the map directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        IniziativeDettaglioActivity dettaglio = apriDettaglio();

        assertEquals("Gruppi di acquisto solidale", ((TextView) dettaglio.findViewById(R.id.testodettaglioiniziative)).getText().toString());
        assertTrue(shadowOf((WebView) dettaglio.findViewById(R.id.webiniziativedettaglio)).getLastLoadDataWithBaseURL().data.contains("Gruppi di famiglie"));

        dettaglio.findViewById(R.id.btn_cerca_iniziativa_vicino).performClick();
        Intent mappa = shadowOf(dettaglio).getNextStartedActivity();
        assertEquals(ActivityMappa.class.getName(), mappa.getComponent().getClassName());
        // The "activity" extra is 2 here and 1 for the search screen.
        assertEquals(2, mappa.getIntExtra("activity", 0));
        // The type id of the chosen initiative is passed on to the map.
        assertEquals("GAS", mappa.getStringExtra("strutturaTipoId"));
        assertTrue(mappa.getStringExtra("pathIniziative").endsWith("img/iniziative"));
    }

    @Test
    public void permessoRifiutato_avviso() throws Exception {
        IniziativeDettaglioActivity dettaglio = apriDettaglio();
        // Without granted permissions the click requests them. Denial is then reported with
        // request code 1.
        dettaglio.findViewById(R.id.btn_cerca_iniziativa_vicino).performClick();
        dettaglio.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(dettaglio.getString(R.string.message_ctrl_permission), Ambiente.messaggioDialogo());
    }
}
