/*
 * Reads province rows through the inherited dao, either all sorted by name or one by its string
 * id. SQLExceptions are printed, not rethrown.
 */
package it.zendetro.mappedelconsumo.Services;

import com.j256.ormlite.stmt.QueryBuilder;

import it.zendetro.mappedelconsumo.model.Provincia;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProvinciaService extends BaseService<Provincia> {

    public ProvinciaService() {
        super(Provincia.class);
    }

    @Override
    public List<Provincia> getAll() {
        try {
            // Ascending by nome, with an empty list on failure.
            return dao.queryBuilder().orderBy("nome", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The id is a string code, not an int. At least one match is expected, since get(0) is read
     * unchecked.
     */
    public Provincia queryProvinceFromId(String id) {
        QueryBuilder<Provincia, Object> provinciaQb = dao.queryBuilder();
        List<Provincia> province = null;
        try {
            province = provinciaQb.distinct().where().eq("ProvinciaId", id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return province.get(0);
    }
}
