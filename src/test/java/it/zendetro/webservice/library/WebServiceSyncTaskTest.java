package it.zendetro.webservice.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import it.zendetro.mappedelconsumo.Ambiente;
import it.zendetro.mappedelconsumo.operation.LastUpdateDataOperation;
import it.zendetro.mappedelconsumo.operation.SegnalazioneErroreOperation;
import it.zendetro.mappedelconsumo.operation.SegnalazioneNuovaStrutturaOperation;
import it.zendetro.mappedelconsumo.utility.CircleTransform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Job 16: the library's three calls against the stub, and CircleTransform.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceSyncTaskTest {

    @Before
    public void prepara() throws Exception {
        Ambiente.preparaHost();
    }

    private static void initSulloStub(String percorso) {
        // WebService.init is static, so operations run later in the same test are expected to use
        // this base URL.
        WebService.init(new WebServiceBuilder(RuntimeEnvironment.getApplication())
                .setUrlType(UrlType.PRODUCTION)
                .setBaseUrlProduction("http://127.0.0.1:" + System.getProperty("http.proxyPort") + percorso));
    }

    private static String ultimaSegnalazione() throws Exception {
        // The path is relative to the working directory. readAllLines throws if the file does not
        // exist yet, and get(size - 1) throws on an empty file.
        List<String> righe = Files.readAllLines(Paths.get("target", "segnalazioni.txt"));
        return righe.get(righe.size() - 1);
    }

    @Test
    public void getResult_statoValidoInOnSuccessAltrimentiOnFail() {
        WebServiceTaskResult data = new WebServiceSyncTask().getResult(new LastUpdateDataOperation());
        assertTrue(data.isCompletedWithoutError());
        // Before any initSulloStub call, the operation runs with the configuration left by
        // preparaHost, and its message must be a date such as 05-03-2024.
        assertTrue(data.getMessageForUser().matches("\\d\\d-\\d\\d-\\d{4}"));

        // No endpoint answers under /Nessuno, so the same operation must now fail.
        initSulloStub("/Nessuno");
        assertFalse(new WebServiceSyncTask().getResult(new LastUpdateDataOperation()).isCompletedWithoutError());
    }

    @Test
    public void getResultHttpClient_inviaIParametriComeForm() throws Exception {
        initSulloStub("/Service");
        // The operation's values must arrive as form fields, so the logged line carries pairs such
        // as nome=Anna and idStruttura=7.
        WebServiceTaskResult risultato = new WebServiceSyncTask().getResultHttpClient(
                new SegnalazioneErroreOperation(7, "GAS Fidenza", "Anna", "", "anna@example.org", "Orario sbagliato"));

        assertTrue(risultato.isCompletedWithoutError());
        assertTrue(risultato.getMessageForUser().contains("OK"));
        String riga = ultimaSegnalazione();
        // Passing riga as the message prints the actual logged line when the check fails.
        assertTrue(riga, riga.startsWith("InviaSegnalazioneErrore ") && riga.contains("nome=Anna") && riga.contains("idStruttura=7"));
    }

    @Test
    public void getResultUploading_inviaLEntitaDellOperazione() throws Exception {
        initSulloStub("/Service");
        // The upload sends the entity as JSON, so the logged line must contain the nomeStruttura
        // property with its accented text intact.
        WebServiceTaskResult risultato = new WebServiceSyncTask().getResultUploading(new SegnalazioneNuovaStrutturaOperation(
                "Forno di comunità", "Luca", "BOTTEGA", "Via Roma 1", "40100", "", "1", "BO", "", "", "", "", "", "", "1;4", "luca@example.org"));

        assertTrue(risultato.getMessageForUser().contains("OK"));
        String riga = ultimaSegnalazione();
        assertTrue(riga, riga.startsWith("InviaNuovaSegnalazioneNew ") && riga.contains("\"nomeStruttura\":\"Forno di comunità\""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleTransform_tagliaIlQuadratoCentraleInUnCerchio() {
        // With a 40 x 30 source, the smaller side (30) fixes the size of the square.
        Bitmap sorgente = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        sorgente.eraseColor(Color.RED);

        Bitmap tondo = new CircleTransform().transform(sorgente);

        assertEquals(30, tondo.getWidth());
        assertEquals(30, tondo.getHeight());
        // Pixel (15, 15) is the centre of the 30 x 30 result, inside the circle, so it keeps the
        // source colour.
        assertEquals(Color.RED, tondo.getPixel(15, 15));
        // The corner (0, 0) lies outside the circle of radius 15, so it is left transparent.
        assertEquals(Color.TRANSPARENT, tondo.getPixel(0, 0));
        // transform recycles its input, so a caller must not use the source bitmap afterwards.
        assertTrue(sorgente.isRecycled());
    }
}
