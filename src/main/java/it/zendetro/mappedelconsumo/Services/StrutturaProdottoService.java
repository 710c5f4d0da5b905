/*
 * Finds the structure-to-product link rows for a set of product names. The names are first
 * resolved to product rows through ServizioProdottoService, and their ids then filter the link
 * table.
 */
package it.zendetro.mappedelconsumo.Services;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import it.zendetro.mappedelconsumo.model.ServizioProdotto;
import it.zendetro.mappedelconsumo.model.StrutturaProdotto;

import java.sql.SQLException;
import java.util.List;

public class StrutturaProdottoService extends BaseService<StrutturaProdotto> {
    public StrutturaProdottoService() {
        super(StrutturaProdotto.class);
    }

    public List<StrutturaProdotto> queryStruttureIdWhereProdottiId(String[] prodotti) {
        // The array holds product names, which are trimmed and matched on nome, not ids. Each
        // resulting row supplies its servizioProdottoId.
        List<ServizioProdotto> prodottiList = new ServizioProdottoService().queryServiziProdottiWhereNomi(prodotti);
        QueryBuilder<StrutturaProdotto, Object> strProdQb = dao.queryBuilder();
        List<StrutturaProdotto> strutture = null;
        Where<StrutturaProdotto, Object> w = strProdQb.distinct().where();
        try {
            for (int i = 0; i < prodottiList.size(); i++) {
                // or() is placed before each term after the first, which gives the same chain as
                // the other services: for ids 4 and 9, prodottoId = 4 OR prodottoId = 9.
                if (i == 0) {
                    w.eq("prodottoId", prodottiList.get(i).getServizioProdottoId());
                } else {
                    w.or();
                    w.eq("prodottoId", prodottiList.get(i).getServizioProdottoId());
                }
            }
            // distinct() collapses identical link rows. The result is null if the query throws.
            strutture = w.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return strutture;
    }
}
