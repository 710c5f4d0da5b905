/*
 * Reads structure types by id or string code, sorted for listing, and maps a type code to its icon
 * or map-marker drawable. Failed queries are printed and turned into an empty list or null.
 */
package it.zendetro.mappedelconsumo.Services;

import it.zendetro.mappedelconsumo.application.Application;
import it.zendetro.mappedelconsumo.model.StrutturaTipo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StrutturaTipoService extends BaseService<StrutturaTipo> {
    public StrutturaTipoService() {
        super(StrutturaTipo.class);
    }

    @Override
    public List<StrutturaTipo> getAll() {
        try {
            // Ascending by nome. A failed query gives an empty list.
            return dao.queryBuilder().orderBy("nome", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public StrutturaTipo queryStrutturaTipoFromId(String id) {
        try {
            // Null both when the code has no match and when the query throws.
            return dao.queryBuilder().where().eq("strutturaTipoID", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public StrutturaTipo getStrutturaTipo(int id) {
        try {
            // Matches the numeric id column, unlike the lookup by code above. It also gives null
            // on no match or failure.
            return dao.queryBuilder().where().eq("id", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getIniziativaRes(String iniz) {
        iniz = iniz.toLowerCase();
        // For example, "BIO" looks up drawable "bio". getIdentifier gives 0 if there is none.
        return Application.getStaticAppContext().getResources().getIdentifier(iniz, "drawable", Application.getStaticAppContext().getPackageName());
    }

    public int getIniziativaMarkerRes(String iniz) {
        // For example, "BIO" becomes "biomarker", a separate drawable from the plain icon.
        iniz = iniz.toLowerCase() + "marker";
        return Application.getStaticAppContext().getResources().getIdentifier(iniz, "drawable", Application.getStaticAppContext().getPackageName());
    }
}
