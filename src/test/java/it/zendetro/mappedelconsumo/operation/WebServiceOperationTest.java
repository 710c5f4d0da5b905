/*
 * Checks the full data download. After Ambiente.scaricaDati, every table must hold its expected
 * row count and each brand, initiative and marker image must exist with content. Later tests pass
 * Ambiente.scarica an edited copy of the text from Ambiente.testoDati. A successful download must
 * replace the earlier rows, a failed one must report failure and keep them, and unknown tags must
 * be skipped. The last test waits until an image fetched through Utility.getImageFile is written
 * to disk.
 */
package it.zendetro.mappedelconsumo.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import it.zendetro.mappedelconsumo.Ambiente;
import it.zendetro.mappedelconsumo.Services.ComuneService;
import it.zendetro.mappedelconsumo.Services.MarchioService;
import it.zendetro.mappedelconsumo.Services.ProvinciaService;
import it.zendetro.mappedelconsumo.Services.ServizioProdottoService;
import it.zendetro.mappedelconsumo.Services.StrutturaProdottoService;
import it.zendetro.mappedelconsumo.Services.StrutturaService;
import it.zendetro.mappedelconsumo.Services.StrutturaTipoService;
import it.zendetro.mappedelconsumo.Services.TestoService;
import it.zendetro.mappedelconsumo.application.Application;
import it.zendetro.mappedelconsumo.utility.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Job 2: the download replaces every table with the server's data and saves the images.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceOperationTest {

    @Before
    public void prepara() throws Exception {
        Ambiente.preparaHost();
    }

    @After
    public void chiudi() {
        Ambiente.chiudi();
    }

    @Test
    public void ilDownloadRiempieOgniTabellaELeCartelleDelleImmagini() throws Exception {
        // Each count below is tied to the downloaded data set, so changing that data means
        // changing these numbers.
        Ambiente.scaricaDati();

        assertEquals(8, new StrutturaService().getAll().size());
        assertEquals(22, new StrutturaProdottoService().getAll().size());
        assertEquals(5, new ServizioProdottoService().getAll().size());
        assertEquals(3, new ProvinciaService().getAll().size());
        assertEquals(6, new ComuneService().getAll().size());
        assertEquals(3, new StrutturaTipoService().getAll().size());
        assertEquals(3, new MarchioService().getAll().size());
        assertTrue(new TestoService().getTestoCredits().contains("Credits"));
        // File.length() is 0 both for a missing file and for an empty one, so one check covers
        // both.
        for (String file : new String[]{"marchi/BIO.jpg", "marchi/EQUO.jpg", "marchi/DOP.jpg", "iniziative/GAS.png", "marker/BOTTEGA.png"}) {
            assertTrue(file, new File(Ambiente.cartellaImmagini(""), file).length() > 0);
        }
    }

    @Test
    public void unSecondoDownloadSostituisceIDatiDelPrimo() throws Exception {
        Ambiente.scaricaDati();
        // Renaming one structure lets new rows be told from old ones. If the second download added
        // rows instead of replacing them, there would be more than 8 structures.
        assertTrue(Ambiente.scarica(Ambiente.testoDati().replace("Mercato della Terra", "Mercato della Terra di Bologna")).isCompletedWithoutError());

        // Only the renamed structure matches the new name, so exactly one result means the new
        // text was stored.
        assertEquals(1, new StrutturaService().queryComplete("Terra di Bologna", "", "", 0, new String[0]).size());
        assertEquals(8, new StrutturaService().getAll().size());
        assertEquals(3, new MarchioService().getAll().size());
    }

    @Test
    public void unDownloadNonRiuscitoLoDiceELasciaIDatiDiPrima() throws Exception {
        Ambiente.scaricaDati();
        String dati = Ambiente.testoDati();

        // Half the text is an unfinished document, and the download must report failure.
        assertFalse(Ambiente.scarica(dati.substring(0, dati.length() / 2)).isCompletedWithoutError());
        // the first structure twice: its insert fails once every table has been emptied
        String struttura = dati.substring(dati.indexOf("<Item>"), dati.indexOf("</Item>") + 7);
        assertFalse(Ambiente.scarica(dati.replace(struttura, struttura + struttura).replace("GAS Fidenza", "GAS Salsomaggiore")).isCompletedWithoutError());

        assertEquals(3, new ProvinciaService().getAll().size());
        // GAS Fidenza is still found once although the last text renamed it, which shows the rows
        // from before the failed downloads are still there.
        assertEquals(1, new StrutturaService().queryComplete("GAS Fidenza", "", "", 0, new String[0]).size());
        assertEquals(22, new StrutturaProdottoService().getAll().size());
    }

    @Test
    public void iTagSconosciutiSonoSaltati() throws Exception {
        // Each Item gets an unknown element with text and an empty self-closing one. Both must be
        // ignored while the fields after them are still read.
        assertTrue(Ambiente.scarica(Ambiente.testoDati().replace("<Item>", "<Item><Nuovo>x</Nuovo><Vuoto/>")).isCompletedWithoutError());

        assertEquals(8, new StrutturaService().getAll().size());
        assertEquals(22, new StrutturaProdottoService().getAll().size());
        assertEquals(6, new ComuneService().getAll().size());
        // Row 4 still named Carpi shows that ids and names are read correctly despite the extra
        // tags.
        assertEquals("Carpi", new ComuneService().queryComuneFromId(4).getNome());
        assertEquals(3, new MarchioService().getAll().size());
        assertTrue(new TestoService().getTestoCredits().contains("Credits"));
    }

    @Test
    public void lImmagineScaricataConUnTargetVieneSalvata() throws Exception {
        File file = Utility.getImageFile(RuntimeEnvironment.getApplication(), Utility.getAppStorageDir(RuntimeEnvironment.getApplication(), "img"),
                "MERCATO.png", Application.imgMarkerURL + "MERCATO.png", Bitmap.CompressFormat.PNG);
        // The file is written asynchronously, so the test polls for it. Calling System.gc() on
        // each check makes the test fail if the object that saves the image is only weakly
        // reachable, as Picasso keeps its targets.
        Ambiente.aspetta(() -> {
            System.gc();
            return file.length() > 0;
        });
    }
}
