package it.zendetro.mappedelconsumo.Services;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import it.zendetro.mappedelconsumo.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Access to one table through its ORMLite DAO; failed queries are printed and give an empty list,
 * while a failed delete or insert throws an unchecked exception, so that a download can report it.
 */
public class BaseService<T> {

    protected Dao<T, Object> dao;

    public BaseService(Class<T> clazz) {
        // One DAO per entity class, taken from the shared DatabaseHelper.
        dao = DatabaseHelper.getInstance().getDaoFor(clazz);
    }

    public List<T> getAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            // The caller cannot tell a failed query from an empty table.
            return new ArrayList<>();
        }
    }

    public void deleteAll() {
        try {
            // Removes every row and leaves the table in place.
            TableUtils.clearTable(dao.getConnectionSource(), dao.getDataClass());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void insertList(List<T> list) {
        try {
            dao.create(list);
        } catch (SQLException e) {
            // Unchecked, so a failing insert stops the caller's download.
            throw new RuntimeException(e);
        }
    }
}
