/*
 * Reads municipality rows through the inherited dao, either all of them sorted by name or filtered
 * by municipality id or province id. Each query prints the stack trace of any SQLException rather
 * than passing it on.
 */
package it.zendetro.mappedelconsumo.Services;

import com.j256.ormlite.stmt.QueryBuilder;

import it.zendetro.mappedelconsumo.model.Comune;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ComuneService extends BaseService<Comune> {
    public ComuneService() {
        super(Comune.class);
    }

    @Override
    public List<Comune> getAll() {
        try {
            // Sorted by nome in ascending order. A failed query gives an empty list.
            return dao.queryBuilder().orderBy("nome", true).query();
        }catch(SQLException e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Expects at least one match, since get(0) is read without a size check. distinct() drops
     * duplicate rows before the first one is taken.
     */
    public Comune queryComuneFromId(int id) {
        QueryBuilder<Comune, Object> comuneQb = dao.queryBuilder();
        List<Comune> comuni = null;
        try {
            comuni = comuneQb.distinct().where().eq("comuneId", id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return comuni.get(0);
    }

    /**
     * Gives null if the query throws, and an empty list when the province has no municipalities.
     */
    public List<Comune> queryComuniByProvinciaId(String provinciaId) {
        QueryBuilder<Comune, Object> comuneQb = dao.queryBuilder();
        List<Comune> comuni = null;
        try {
            comuni = comuneQb.where().eq("provinciaId", provinciaId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return comuni;
    }
}
