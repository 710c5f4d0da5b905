/*
 * Fills in the two report forms, the error report and the new initiative, and checks both their
 * warnings and the fields that reach the server. Each form is first sent with a required field
 * empty, then sent once with the server unreachable, and finally sent successfully. After the
 * successful send the last line of target/segnalazioni.txt is parsed to check what was received.
 * The last test checks that the waiting dialog of the shared WebService instance follows the
 * activity that is currently sending.
 */
package it.zendetro.mappedelconsumo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import it.zendetro.webservice.library.WebService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Jobs 9 and 12: the two reports, their warnings, and what reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SegnalazioniTest {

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
     * Sets a field's text directly, without simulating typing.
     */
    private static void scrivi(Activity activity, int id, String testo) {
        ((EditText) activity.findViewById(id)).setText(testo);
    }

    /**
     * The fields of the last report that the stub server received at that address.
     */
    private static JSONObject ultimaSegnalazione(String metodo) throws Exception {
        // Each line is expected to read as the method name, one space, then a JSON object. The
        // last line is the newest report, and an empty file makes get(-1) throw.
        List<String> righe = Files.readAllLines(Paths.get("target", "segnalazioni.txt"));
        String riga = righe.get(righe.size() - 1);
        assertEquals(metodo, riga.substring(0, riga.indexOf(' ')));
        return new JSONObject(riga.substring(riga.indexOf(' ') + 1));
    }

    /**
     * A send with the server out of reach: the form says so and stays open.
     */
    private static void inviaSenzaServer(Activity activity, int bottone) throws Exception {
        // The server is put back at the end, so that the caller's next click can succeed. If the
        // send succeeded instead, isFinishing would be true and the assertion would fail.
        Ambiente.serverRaggiungibile(false);
        activity.findViewById(bottone).performClick();
        Ambiente.aspetta(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.invio_non_riuscito), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        Ambiente.serverRaggiungibile(true);
    }

    @Test
    public void segnalaErrore_campiObbligatoriPoiInviaEChiude() throws Exception {
        // Id 8 is GAS Fidenza in the data described in StrutturaServiceTest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SegnalaErroreActivity.class)
                .putExtra("nomeStruttura", "GAS Fidenza").putExtra("idStruttura", 8);
        SegnalaErroreActivity segnala = Robolectric.buildActivity(SegnalaErroreActivity.class, intent).setup().get();
        // The structure's name comes prefilled from the "nomeStruttura" extra.
        assertEquals("GAS Fidenza", ((EditText) segnala.findViewById(R.id.editErroreNomeStruttura)).getText().toString());
        scrivi(segnala, R.id.editTuoNome, "Anna");
        scrivi(segnala, R.id.editEmail, "anna@example.org");

        // The description is still empty, so the send is refused with a dialog.
        segnala.findViewById(R.id.btn_invia_segnalazione).performClick();
        assertEquals(segnala.getString(R.string.ctrl_message_segnalazione_errore), Ambiente.messaggioDialogo());

        scrivi(segnala, R.id.editDescrizioneErrore, "Il sabato è chiuso");
        inviaSenzaServer(segnala, R.id.btn_invia_segnalazione);
        segnala.findViewById(R.id.btn_invia_segnalazione).performClick();
        // The form closes only after a successful send.
        Ambiente.aspetta(segnala::isFinishing);

        assertEquals(segnala.getString(R.string.segnalazione_errore_inviata), ShadowToast.getTextOfLatestToast());
        JSONObject campi = ultimaSegnalazione("InviaSegnalazioneErrore");
        // The numeric extra 8 reaches the server as the string "8".
        assertEquals("8", campi.getString("idStruttura"));
        assertEquals("GAS Fidenza", campi.getString("nomeStruttura"));
        assertEquals("Anna", campi.getString("nome"));
        assertEquals("anna@example.org", campi.getString("email"));
        assertEquals("Il sabato è chiuso", campi.getString("descrizione"));
    }

    @Test
    public void nuovaIniziativa_campiObbligatoriPoiInviaGliIdDeiProdotti() throws Exception {
        InviaSegnalazioneIniziativaActivity invia = Robolectric.buildActivity(InviaSegnalazioneIniziativaActivity.class).setup().get();
        scrivi(invia, R.id.editTuoNomeNuovaStruttura, "Luca");
        scrivi(invia, R.id.editEmailTelefono, "luca@example.org");
        scrivi(invia, R.id.editNomeStrutturaNuova, "Forno di comunità");

        invia.findViewById(R.id.btn_invia_dati).performClick();
        assertEquals(invia.getString(R.string.ctrl_message_invia_nuova), Ambiente.messaggioDialogo());

        scrivi(invia, R.id.editIndirizzoSegnalaStruttura, "Via Roma 1");
        // Formaggi, Frutta, Latte, Pane, Verdura
        CercaActivityTest.scegliProdotti(invia.findViewById(R.id.editProdottiSegnala), 3, 2);
        inviaSenzaServer(invia, R.id.btn_invia_dati);
        invia.findViewById(R.id.btn_invia_dati).performClick();
        Ambiente.aspetta(invia::isFinishing);

        assertEquals(invia.getString(R.string.segnalazione_inviata), ShadowToast.getTextOfLatestToast());
        JSONObject campi = ultimaSegnalazione("InviaNuovaSegnalazioneNew");
        assertEquals("1;2", campi.getString("prodotti"));
        assertEquals("Forno di comunità", campi.getString("nomeStruttura"));
        assertEquals("Via Roma 1", campi.getString("indirizzo"));
        assertEquals("luca@example.org", campi.getString("contattiUtente"));
        // the first of each spinner: types and provinces by name, Bologna's first comune
        assertEquals("BOTTEGA", campi.getString("tipoStruttura"));
        assertEquals("BO", campi.getString("provincia"));
        // The comune is sent as its id, not as its name.
        assertEquals("1", campi.getString("comune"));
    }

    @Test
    public void lAttesaSiMostraNellaSchermataCheInvia() {
        ActivityController<SegnalaErroreActivity> prima = Robolectric.buildActivity(SegnalaErroreActivity.class).setup();
        // The first activity is destroyed after its dialog is shown. The shared instance must then
        // put the second dialog in the second activity and must not keep the first as its owner.
        WebService.getInstance().getDialogInterface().showDialog(prima.get());
        prima.destroy();
        SegnalaErroreActivity seconda = Robolectric.buildActivity(SegnalaErroreActivity.class).setup().get();
        WebService.getInstance().getDialogInterface().showDialog(seconda);
        assertEquals(seconda, ShadowDialog.getLatestDialog().getOwnerActivity());
    }
}
