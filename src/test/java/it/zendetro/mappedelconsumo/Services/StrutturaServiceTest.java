/*
 * Queries the data services directly against the loaded data described below.
 * StrutturaService.queryComplete combines a name, a type, a province, a comune and product names,
 * and the tests pin how each filter and their combinations narrow the result. The remaining tests
 * cover comuni by province, products by name and by id, and brand ids from codes. Every result is
 * sorted before comparison, so none of these tests depends on the order of the query's results.
 */
package it.zendetro.mappedelconsumo.Services;

import static org.junit.Assert.assertEquals;

import it.zendetro.mappedelconsumo.Ambiente;
import it.zendetro.mappedelconsumo.model.Comune;
import it.zendetro.mappedelconsumo.model.Marchio;
import it.zendetro.mappedelconsumo.model.ServizioProdotto;
import it.zendetro.mappedelconsumo.model.Struttura;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search's rules on the stub's data (stubs/server/dati.xml): 1 GAS Bologna Centro, 2 Mercato
 * della Terra, 3 Bottega Equo e Solidale (BO, comune 1), 4 Mercatino contadino di Imola (BO, 2),
 * 5 GAS Modena Solidale, 6 La bottega di Carpi (MO), 7 Mercato biologico di Parma, 8 GAS Fidenza (PR).
 */
@RunWith(RobolectricTestRunner.class)
public class StrutturaServiceTest {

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
     * Returns the ids sorted ascending. An empty string and comune 0 leave that criterion out.
     */
    private List<Integer> cerca(String nome, String tipo, String provincia, int comune, String... prodotti) {
        List<Integer> id = new ArrayList<>();
        for (Struttura struttura : new StrutturaService().queryComplete(nome, tipo, provincia, comune, prodotti)) {
            id.add(struttura.getStrutturaId());
        }
        id.sort(null);
        return id;
    }

    @Test
    public void senzaProdotti_ogniCriterioELeLoroCombinazioni() {
        // Names match as substrings regardless of case: "mercat" finds Mercato della Terra,
        // Mercatino contadino di Imola and Mercato biologico di Parma.
        assertEquals(Arrays.asList(2, 4, 7), cerca("mercat", "", "", 0));
        assertEquals(Arrays.asList(3, 6), cerca("BOTTEGA", "", "", 0));
        assertEquals(Arrays.asList(1, 5, 8), cerca("", "GAS", "", 0));
        assertEquals(Arrays.asList(5, 6), cerca("", "", "MO", 0));
        assertEquals(Arrays.asList(1, 2, 3), cerca("", "", "", 1));
        // A comune of -1 filters nothing, like 0, so only type and province apply.
        assertEquals(Arrays.asList(2, 4), cerca("", "MERCATO", "BO", -1));
        // "gas" in PR keeps only 8, GAS Fidenza.
        assertEquals(Arrays.asList(8), cerca("gas", "", "PR", 0));
        assertEquals(Arrays.asList(4), cerca("", "MERCATO", "BO", 2));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), cerca("", "", "", 0));
    }

    @Test
    public void conProdotti_ogniStrutturaUnaVoltaEGliAltriCriteri() {
        // Products combine with OR. Pane alone gives 1, 3, 6 and 8, and adding Formaggi widens the
        // result while each structure still appears only once.
        assertEquals(Arrays.asList(1, 3, 6, 8), cerca("", "", "", 0, "Pane"));
        // 6 and 8 sell both
        assertEquals(Arrays.asList(1, 2, 3, 5, 6, 7, 8), cerca("", "", "", 0, "Pane", "Formaggi"));
        assertEquals(Arrays.asList(3, 6), cerca("BOTTEGA", "", "", 0, "Frutta"));
        assertEquals(Arrays.asList(1, 8), cerca("", "GAS", "", 0, "Pane"));
        assertEquals(Arrays.asList(6), cerca("", "", "MO", 0, "Pane"));
        // Every criterion applies together with the products: in BO, comune 1, MERCATO and Verdura
        // only 2 remains.
        assertEquals(Arrays.asList(2), cerca("", "MERCATO", "BO", 1, "Verdura"));
    }

    @Test
    public void strutturaSenzaComune() throws Exception {
        // With the full data, Pane and comune 1 give 1 and 3. Once the first ComuneId 1 tag is
        // removed and the data reloaded, only 3 remains, so a structure with no comune drops out
        // of a comune filter without making the query fail.
        Ambiente.scarica(Ambiente.testoDati().replaceFirst("<ComuneId>1</ComuneId>", ""));
        assertEquals(Arrays.asList(3), cerca("", "", "", 1, "Pane"));
    }

    @Test
    public void comuniDellaProvincia() {
        List<String> nomi = new ArrayList<>();
        for (Comune comune : new ComuneService().queryComuniByProvinciaId("MO")) {
            nomi.add(comune.getNome());
        }
        nomi.sort(null);
        assertEquals(Arrays.asList("Carpi", "Modena"), nomi);
    }

    @Test
    public void prodottiPerNomeConLoSpazioDelloSplitEPerId() {
        List<String> id = new ArrayList<>();
        // Splitting "Pane; Latte" on ';' leaves a leading space on " Latte", and the lookup must
        // still find it.
        for (ServizioProdotto prodotto : new ServizioProdottoService().queryServiziProdottiWhereNomi("Pane; Latte".split(";"))) {
            id.add(prodotto.getServizioProdottoId());
        }
        id.sort(null);
        assertEquals(Arrays.asList("1", "2"), id);

        List<String> nomi = new ArrayList<>();
        for (ServizioProdotto prodotto : new ServizioProdottoService().queryServiziProdottiWhereId(new String[]{"3", "5"})) {
            nomi.add(prodotto.getNome());
        }
        nomi.sort(null);
        assertEquals(Arrays.asList("Formaggi", "Verdura"), nomi);
    }

    @Test
    public void idDelMarchioDalCodice() {
        MarchioService marchioService = new MarchioService();
        for (Marchio marchio : marchioService.getAll()) {
            // Every brand's code leads back to its own id.
            assertEquals(marchio.getId(), marchioService.getIdFromCodice(marchio.getCodice()));
        }
        // An unknown code gives -1.
        assertEquals(-1, marchioService.getIdFromCodice("XYZ"));
    }
}
