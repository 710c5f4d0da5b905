/*
 * Exercises the search screen: choosing values in its spinners, ticking products in a dialog, and
 * what the search button does with those criteria. scegli and scegliProdotti act on the widgets as
 * a user would, and a fresh CercaActivity is built before every test once Ambiente has prepared
 * the host and the data. A search either shows a warning dialog, asks for the location
 * permissions, or starts ActivityMappa with the criteria as extras. scegliProdotti is also used by
 * SegnalazioniTest.
 */
package it.zendetro.mappedelconsumo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import it.zendetro.mappedelconsumo.model.Comune;
import it.zendetro.mappedelconsumo.model.Provincia;
import it.zendetro.mappedelconsumo.model.StrutturaTipo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * Job 6: the search's criteria, its warnings and the map it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CercaActivityTest {

    /**
     * Rebuilt in prepara before each test, so no selection carries over from one test to the next.
     */
    private CercaActivity cerca;

    @Before
    public void prepara() throws Exception {
        Ambiente.preparaHost();
        Ambiente.scaricaDati();
        cerca = Robolectric.buildActivity(CercaActivity.class).setup().get();
    }

    @After
    public void chiudi() {
        Ambiente.chiudi();
    }

    /**
     * Selects the first entry whose name equals the given one. The name is read according to the
     * entry's type, Provincia, Comune or otherwise StrutturaTipo, so an entry of any other type
     * fails the cast. No match raises an AssertionError that carries the missing name.
     */
    private void scegli(int idSpinner, String nome) throws Exception {
        Spinner spinner = cerca.findViewById(idSpinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            Object voce = spinner.getItemAtPosition(i);
            String nomeVoce = voce instanceof Provincia ? ((Provincia) voce).getNome()
                    : voce instanceof Comune ? ((Comune) voce).getNome() : ((StrutturaTipo) voce).getNome();
            if (nomeVoce.equals(nome)) {
                spinner.setSelection(i);
                // Waiting on a condition that is already true gives the selection's effects a turn
                // before returning, such as the comune spinner following a newly chosen province
                // in iComuniSeguonoLaProvincia.
                Ambiente.aspetta(() -> true);
                return;
            }
        }
        throw new AssertionError(nome);
    }

    /**
     * Ticks the products in the dialog, as a user would, and confirms.
     */
    static void scegliProdotti(EditText campo, int... posizioni) throws Exception {
        // Positions are 0-based indexes into the dialog's list and are ticked in the order given.
        // The neutral button confirms the choice, and the method returns only once the dialog is
        // no longer showing.
        campo.performClick();
        AlertDialog dialogo = (AlertDialog) Ambiente.aspettaDialogo();
        ListView lista = dialogo.getListView();
        for (int posizione : posizioni) {
            // performItemClick needs a row view, so one is built from the adapter for that
            // position.
            lista.performItemClick(lista.getAdapter().getView(posizione, null, lista), posizione, posizione);
        }
        dialogo.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Ambiente.aspetta(() -> !dialogo.isShowing());
    }

    @Test
    public void criteriInsufficienti_avviso() throws Exception {
        // A structure type alone does not count as enough criteria. By contrast, a name alone
        // ("GAS" in permessoRifiutato_avviso) is enough to go on to the permission request.
        scegli(R.id.spinner_iniziative, "Mercati contadini");
        cerca.findViewById(R.id.button_cerca).performClick();
        assertEquals(cerca.getString(R.string.message_ctrl_cerca), Ambiente.messaggioDialogo());
    }

    @Test
    public void iComuniSeguonoLaProvincia() throws Exception {
        scegli(R.id.spinner_province, "Modena");
        Spinner comuni = cerca.findViewById(R.id.spinner_comuni);
        Set<String> nomi = new HashSet<>();
        for (int i = 0; i < comuni.getCount(); i++) {
            nomi.add(((Comune) comuni.getItemAtPosition(i)).getNome());
        }
        // The empty name is the spinner's blank first entry, listed next to the comuni of Modena.
        assertEquals(new HashSet<>(java.util.Arrays.asList("", "Modena", "Carpi")), nomi);
    }

    @Test
    public void conICriteriEIlPermessoApreLaMappa() throws Exception {
        // With both location permissions already granted, the click goes straight to the map
        // instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        scegli(R.id.spinner_iniziative, "Mercati contadini");
        scegli(R.id.spinner_province, "Bologna");
        scegli(R.id.spinner_comuni, "Imola");
        ((EditText) cerca.findViewById(R.id.edit_nome_struttura)).setText("mercat");
        // Formaggi, Frutta, Latte, Pane, Verdura: the dialog lists them by name
        scegliProdotti(cerca.findViewById(R.id.edit_prodotti), 4, 1);
        // The field lists the products in tick order, not list order: positions 4 and 1 give
        // "Verdura; Frutta".
        assertEquals("Verdura; Frutta", ((EditText) cerca.findViewById(R.id.edit_prodotti)).getText().toString());

        cerca.findViewById(R.id.button_cerca).performClick();

        Intent mappa = shadowOf(cerca).getNextStartedActivity();
        assertEquals(ActivityMappa.class.getName(), mappa.getComponent().getClassName());
        // The "activity" extra is 1 for a search, while the initiative detail sends 2.
        assertEquals(1, mappa.getIntExtra("activity", 0));
        assertEquals("mercat", mappa.getStringExtra("nomeStruttura"));
        assertEquals("MERCATO", mappa.getStringExtra("strutturaTipoId"));
        assertEquals("BO", mappa.getStringExtra("provinciaId"));
        // Imola is comune 2 of Bologna in the data StrutturaServiceTest describes.
        assertEquals(2, mappa.getIntExtra("comuneId", 0));
        // The product names arrive in the same tick order as the field shows them.
        assertArrayEquals(new String[]{"Verdura", "Frutta"}, mappa.getStringArrayExtra("nomiProdotti"));
        assertTrue(mappa.getStringExtra("pathMarker").endsWith("img/marker"));
    }

    @Test
    public void permessoRifiutato_avviso() throws Exception {
        ((EditText) cerca.findViewById(R.id.edit_nome_struttura)).setText("GAS");
        cerca.findViewById(R.id.button_cerca).performClick();
        // With no permission granted, the click asks for the permissions with request code 1. The
        // same code is then used to report both of them denied.
        assertEquals(1, shadowOf(cerca).getLastRequestedPermission().requestCode);

        cerca.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(cerca.getString(R.string.message_ctrl_permission), Ambiente.messaggioDialogo());
    }
}
