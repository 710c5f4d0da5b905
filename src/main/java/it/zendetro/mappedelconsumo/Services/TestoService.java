/*
 * Fetches display texts by their codice, with shortcuts for the home and credits texts. A missing
 * row or a failed query yields an empty string, so callers never get null.
 */
package it.zendetro.mappedelconsumo.Services;

import it.zendetro.mappedelconsumo.model.Testo;

import java.sql.SQLException;

public class TestoService extends BaseService<Testo> {
    public TestoService() {
        super(Testo.class);
    }

    public String getTestoByCode(String code) {
        try {
            // Only the first row with this codice is used.
            Testo t = dao.queryBuilder().where().eq("codice", code).queryForFirst();
            if (t != null)
                return t.getTesto();
            else
                return "";
        } catch (SQLException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getTestoHome() {
        // Same as getTestoByCode("HOME"), so it is empty if no such row exists.
        return getTestoByCode("HOME");
    }

    public String getTestoCredits() {
        return getTestoByCode("CREDITS");
    }
}
