/*
 * Searches structures by name, type, province, municipality and product names, each filter being
 * optional. Product names go through StrutturaProdottoService to link rows, and each linked
 * structure is then loaded by id. With products present, the remaining filters run on that list in
 * memory. Otherwise they are combined with AND in a single query on the same where object.
 */
package it.zendetro.mappedelconsumo.Services;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import it.zendetro.mappedelconsumo.model.Struttura;
import it.zendetro.mappedelconsumo.model.StrutturaProdotto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StrutturaService extends BaseService<Struttura> {
    public StrutturaService() {
        super(Struttura.class);
    }

    /**
     * With products selected, matches come from the join table and every other filter runs in
     * memory; otherwise each filter adds a condition to one query, and with no filters at all
     * every structure is returned.
     */
    public List<Struttura> queryComplete(String nome, String tipo, String provincia, int comune, String[] prodotti) {
        List<Struttura> strutture = null;
        QueryBuilder<Struttura, Object> strutQb = dao.queryBuilder();
        Where<Struttura, Object> w;
        try {
            w = strutQb.where();
            // All string filters must be non-null, because they are read with equals(). Empty
            // means unset, and comune <= 0 means no municipality filter.
            if (prodotti.length > 0) {
                strutture = new ArrayList<Struttura>();
                List<StrutturaProdotto> str = new StrutturaProdottoService().queryStruttureIdWhereProdottiId(prodotti);
                Set<Integer> struttureAggiunte = new HashSet<>();
                for (int i = 0; i < str.size(); i++) {
                    // A structure linked to several selected products is added once.
                    if (!struttureAggiunte.add(str.get(i).getStrutturaId()))
                        continue;
                    // Each call to where() gives a new condition, so the previous id's eq does not
                    // carry over into this lookup.
                    w = strutQb.where();
                    w.eq("strutturaId", str.get(i).getStrutturaId());
                    // Expects the structure row for each linked id to exist, since get(0) is read
                    // unchecked.
                    strutture.add(w.query().get(0));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // A failed link or structure lookup ends the search with null.
            return null;
        }
        // with products selected the other filters are applied in memory, otherwise they build the query
        try {
            if (!nome.equals("")) {
                if (prodotti.length > 0) {
                    List<Struttura> tempStrutture = new ArrayList<>();
                    for (int i = 0; i < strutture.size(); i++) {
                        // Case-insensitive, like the query path's LIKE.
                        if (strutture.get(i).getNome().toLowerCase().contains(nome.toLowerCase()))
                            tempStrutture.add(strutture.get(i));
                    }
                    strutture = tempStrutture;
                } else {
                    // The name is wrapped in % so that it matches anywhere in nome.
                    w.like("nome", "%" + nome + "%");
                }
            }
            if (!tipo.equals("")) {
                if (prodotti.length > 0) {
                    List<Struttura> tempStrutture = new ArrayList<>();
                    for (int i = 0; i < strutture.size(); i++) {
                        // Type, province and municipality compare exactly and with case, unlike
                        // the name filter.
                        if (strutture.get(i).getStrutturaTipoId().contentEquals(tipo)) {
                            tempStrutture.add(strutture.get(i));
                        }
                    }
                    strutture = tempStrutture;
                } else {
                    // and() is added only if an earlier condition exists, so the where never
                    // starts with AND. For example, nome "bio" with provincia "TO" gives nome LIKE
                    // '%bio%' AND provinciaId = 'TO'.
                    if (!nome.equals(""))
                        w.and();
                    w.eq("strutturaTipoId", tipo);
                }
            }

            if (!provincia.equals("")) {
                if (prodotti.length > 0) {
                    List<Struttura> tempStrutture = new ArrayList<>();
                    for (int i = 0; i < strutture.size(); i++) {
                        if (strutture.get(i).getProvinciaId().contentEquals(provincia)) {
                            tempStrutture.add(strutture.get(i));
                        }
                    }
                    strutture = tempStrutture;
                } else {
                    if (!nome.equals("") || !tipo.equals(""))
                        w.and();
                    w.eq("provinciaId", provincia);
                }
            }
            if (comune > 0) {
                if (prodotti.length > 0) {
                    List<Struttura> tempStrutture = new ArrayList<>();
                    for (int i = 0; i < strutture.size(); i++) {
                        if (strutture.get(i).getComuneId() == comune) {
                            tempStrutture.add(strutture.get(i));
                        }
                    }
                    strutture = tempStrutture;
                } else {
                    // Any of the three earlier filters may have added a condition, so each one is
                    // checked before joining with AND.
                    if (!nome.equals("") || !tipo.equals("") || !provincia.equals(""))
                        w.and();
                    w.eq("comuneId", comune);
                }
            }
            if (prodotti.length > 0) {
                // This list has already been narrowed by every in-memory filter above.
                return strutture;
            } else if (nome.equals("") && tipo.equals("") && provincia.equals("") && comune <= 0) {
                // No filter at all: every structure, since a where with no condition can't run.
                return dao.queryForAll();
            } else {
                return w.query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after an SQLException in the filter block. It then gives the product list,
        // or null when no products were given.
        return strutture;
    }
}
