/*
 * Looks up brand rows by codice or id, and maps a brand image URL to a bundled drawable resource
 * id. Query failures are printed and turned into a fallback value, which differs per method.
 */
package it.zendetro.mappedelconsumo.Services;

import com.j256.ormlite.stmt.QueryBuilder;

import it.zendetro.mappedelconsumo.application.Application;
import it.zendetro.mappedelconsumo.model.Marchio;

import java.sql.SQLException;
import java.util.List;

public class MarchioService extends BaseService<Marchio> {
    public MarchioService() {
        super(Marchio.class);
    }

    /**
     * Expects a match, because get(0) is read with no size check. With several rows for the same
     * codice, the first returned is used.
     */
    public Marchio queryMarchioFromCodice(String codice) {
        QueryBuilder<Marchio, Object> qb = dao.queryBuilder();
        List<Marchio> marchi = null;
        try {
            marchi = qb.where().eq("codice", codice).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return marchi.get(0);
    }

    /**
     * Gives -1 both when no brand has this codice and when the query throws.
     */
    public int getIdFromCodice(String codice) {
        try {
            Marchio marchio = dao.queryBuilder().where().eq("codice", codice).queryForFirst();
            if (marchio != null) {
                return marchio.getId();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * A failed query gives an empty new Marchio, while a missing id gives null from queryForFirst.
     */
    public Marchio getMarchio(int id) {
        try {
            return dao.queryBuilder().where().eq("id", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return new Marchio();
        }
    }

    public int getMarchioRes(String url) {
        // the drawable is named after the first three characters of the last URL segment
        String[] urlSep = url.split("/");
        // For example, ".../loghi/coo_big.png" becomes "coo". Android's getIdentifier returns 0
        // when no drawable has that name, and a last segment under three characters makes
        // substring throw.
        return Application.getStaticAppContext().getResources().getIdentifier(urlSep[urlSep.length - 1].substring(0, 3), "drawable", Application.getStaticAppContext().getPackageName());
    }

}
