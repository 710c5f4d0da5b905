/*
 * Reads product and service rows, either all of them in case-insensitive name order or those
 * matching any of several names or ids. Each match list is built into one where clause by joining
 * an equality per element with OR.
 */
package it.zendetro.mappedelconsumo.Services;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import it.zendetro.mappedelconsumo.model.ServizioProdotto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ServizioProdottoService extends BaseService<ServizioProdotto> {
    public ServizioProdottoService() {
        super(ServizioProdotto.class);
    }

    @Override
    public List<ServizioProdotto> getAll() {
        try {
            // COLLATE NOCASE makes SQLite ignore case when sorting, so "acqua" and "Birra" sort as
            // if both were lowercase.
            return dao.queryBuilder().orderByRaw("nome COLLATE NOCASE").query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * For example, {"Latte", " Pane"} builds nome = 'Latte' OR nome = 'Pane'. distinct() keeps
     * rows that match two equal names from being returned twice.
     */
    public List<ServizioProdotto> queryServiziProdottiWhereNomi(String[] tipologie) {
        QueryBuilder<ServizioProdotto, Object> servProdQb = dao.queryBuilder();
        List<ServizioProdotto> serviziprodotti = null;
        Where<ServizioProdotto, Object> w = servProdQb.distinct().where();
        try {
            // Builds name = a OR name = b ...; or() goes after every term but the last, so no OR
            // is left dangling. Names are trimmed, so " Latte" from a "; " list finds Latte.
            for (int i = 0; i < tipologie.length; i++) {
                if (i != tipologie.length - 1) {
                    w.eq("nome", tipologie[i].trim()).or();
                } else {
                    w.eq("nome", tipologie[i].trim());
                }
            }
            // serviziprodotti stays null if building or running the query throws, and the caller
            // gets that null.
            serviziprodotti = w.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return serviziprodotti;
    }

    /**
     * Unlike the name lookup, ids are compared as given, with no trim and no distinct. The same OR
     * chain is used, e.g. {"3", "7"} builds servizioProdottoId = '3' OR servizioProdottoId = '7'.
     */
    public List<ServizioProdotto> queryServiziProdottiWhereId(String[] tipologie) {
        QueryBuilder<ServizioProdotto, Object> servProdQb = dao.queryBuilder();
        List<ServizioProdotto> serviziprodotti = null;
        Where<ServizioProdotto, Object> w = servProdQb.where();
        try {
            for (int i = 0; i < tipologie.length; i++) {
                if (i != tipologie.length - 1) {
                    w.eq("servizioProdottoId", tipologie[i]).or();
                } else {
                    w.eq("servizioProdottoId", tipologie[i]);
                }
            }
            serviziprodotti = w.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null when the query throws.
        return serviziprodotti;
    }
}
