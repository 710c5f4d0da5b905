package it.zendetro.mappedelconsumo.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.zendetro.mappedelconsumo.Ambiente;
import it.zendetro.mappedelconsumo.Services.ComuneService;
import it.zendetro.mappedelconsumo.Services.MarchioService;
import it.zendetro.mappedelconsumo.Services.ProvinciaService;
import it.zendetro.mappedelconsumo.Services.ServizioProdottoService;
import it.zendetro.mappedelconsumo.Services.StrutturaProdottoService;
import it.zendetro.mappedelconsumo.Services.StrutturaService;
import it.zendetro.mappedelconsumo.Services.StrutturaTipoService;
import it.zendetro.mappedelconsumo.Services.TestoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
        Ambiente.scaricaDati();

        assertEquals(8, new StrutturaService().getAll().size());
        assertEquals(22, new StrutturaProdottoService().getAll().size());
        assertEquals(5, new ServizioProdottoService().getAll().size());
        assertEquals(3, new ProvinciaService().getAll().size());
        assertEquals(6, new ComuneService().getAll().size());
        assertEquals(3, new StrutturaTipoService().getAll().size());
        assertEquals(3, new MarchioService().getAll().size());
        assertTrue(new TestoService().getTestoCredits().contains("Credits"));
        for (String file : new String[]{"marchi/BIO.jpg", "marchi/EQUO.jpg", "marchi/DOP.jpg", "iniziative/GAS.png", "marker/BOTTEGA.png"}) {
            assertTrue(file, new File(Ambiente.cartellaImmagini(""), file).length() > 0);
        }
    }

    @Test
    public void unSecondoDownloadSostituisceIDatiDelPrimo() throws Exception {
        Ambiente.scaricaDati();
        String nuoviDati = new String(Files.readAllBytes(Ambiente.DATI.toPath()), StandardCharsets.UTF_8)
                .replace("Mercato della Terra", "Mercato della Terra di Bologna");

        Thread download = new Thread(() -> new WebServiceOperation(RuntimeEnvironment.getApplication())
                .onSuccess(200, new ByteArrayInputStream(nuoviDati.getBytes(StandardCharsets.UTF_8))));
        download.start();
        download.join();

        assertEquals(1, new StrutturaService().queryComplete("Terra di Bologna", "", "", 0, new String[0]).size());
        assertEquals(8, new StrutturaService().getAll().size());
        assertEquals(3, new MarchioService().getAll().size());
    }
}
