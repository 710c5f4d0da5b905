/*
 * Follows SplashActivity at start-up through its branches, from comparing the server's data date
 * with the one saved in the "preferences" SharedPreferences. When the server's data are newer, a
 * dialog offers the update. OK downloads the data and images and saves the date. Cancel, or a
 * failed download, leaves the date unsaved. When the saved date is current or the server is out of
 * reach, no dialog appears and the image folders are filled locally. Every path ends by starting
 * HomeActivity. This class does not call scaricaDati, so the local store starts empty.
 */
package it.zendetro.mappedelconsumo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import it.zendetro.mappedelconsumo.Services.MarchioService;
import it.zendetro.mappedelconsumo.Services.StrutturaService;
import it.zendetro.mappedelconsumo.Services.StrutturaTipoService;
import it.zendetro.mappedelconsumo.operation.DataParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * Job 1, the start: the server's date against the saved one, the update dialog, and local data.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void prepara() throws Exception {
        Ambiente.preparaHost();
    }

    @After
    public void chiudi() {
        Ambiente.chiudi();
    }

    private String dataSalvata() {
        // Null means no date has been saved yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("data", null);
    }

    @Test
    public void datiNuoviSulServer_okScaricaTuttoESalvaLaData() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Dialog dialogo = Ambiente.aspettaDialogo();
        // Newer data on the server produce a dialog whose message mentions "nuovi dati".
        assertTrue(((TextView) dialogo.findViewById(android.R.id.message)).getText().toString().contains("nuovi dati"));
        ((AlertDialog) dialogo).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent home = Ambiente.aspettaActivity(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The date saved is the last-modified time of Ambiente.DATI, formatted as dd-MM-yyyy.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date(Ambiente.DATI.lastModified())), dataSalvata());
        assertEquals(8, new StrutturaService().getAll().size());
        assertTrue(new File(Ambiente.cartellaImmagini("marchi"), "BIO.jpg").length() > 0);
        assertTrue(new File(Ambiente.cartellaImmagini("marker"), "GAS.png").length() > 0);
    }

    @Test
    public void downloadNonRiuscito_nonSalvaLaData() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Dialog dialogo = Ambiente.aspettaDialogo();
        // The server is cut off after the dialog appears but before OK, so it is the download that
        // fails and not the date check.
        Ambiente.serverRaggiungibile(false);
        ((AlertDialog) dialogo).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(HomeActivity.class.getName(), Ambiente.aspettaActivity(splash).getComponent().getClassName());
        assertEquals(null, dataSalvata());
    }

    @Test
    public void datiNuoviSulServer_annullaTieneIDatiLocali() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ((AlertDialog) Ambiente.aspettaDialogo()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Moving the main looper's clock three seconds lets delayed posts run before the start of
        // Home is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, dataSalvata());
        // Cancel keeps the local data, which are empty in this class, so nothing has been loaded.
        assertEquals(0, new StrutturaService().getAll().size());
    }

    @Test
    public void datiGiaAggiornati_primoAvvioRiempieLeCartelleDalleRisorse() throws Exception {
        // Brands and types are stored locally, and a far-future date marks the data as current, so
        // no update dialog is expected.
        DataParser dati = Ambiente.datiStub();
        new MarchioService().insertList(dati.getMarchi());
        new StrutturaTipoService().insertList(dati.getStruttureTipi());
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("data", "31-12-2099").commit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The marker image for MERCATO appearing shows that the folders are being filled from
        // resources, without any download.
        Ambiente.aspetta(() -> new File(Ambiente.cartellaImmagini("marker"), "MERCATO.png").exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(Ambiente.cartellaImmagini("marchi"), "EQUO.jpg").length() > 0);
        assertTrue(new File(Ambiente.cartellaImmagini("iniziative"), "BOTTEGA.png").length() > 0);
    }

    @Test
    public void serverNonRaggiungibile_proseguePerIDatiLocali() throws Exception {
        // With the server out of reach, no date can be compared, so no dialog appears and the
        // local data are used.
        Ambiente.serverRaggiungibile(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Ambiente.aspetta(() -> Ambiente.cartellaImmagini("iniziative").exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // No date is saved when the server cannot be reached.
        assertFalse(dataSalvata() != null);
    }
}
