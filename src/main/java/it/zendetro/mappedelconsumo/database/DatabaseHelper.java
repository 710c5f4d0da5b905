/*
 * Provides one shared ORMLite helper over a SQLite file that ships prepared in the app assets. If
 * no file exists yet, the constructor copies that asset into the app's databases directory before
 * the helper ever opens it. onCreate makes the eight model tables only when the open helper treats
 * the file as new, and getDaoFor hands out DAOs over the helper's connection. The constructor
 * reads Application's static context, so getInstance must come after Application.onCreate. close
 * drops the shared instance, so the next getInstance builds a new helper and checks the file
 * again.
 */
package it.zendetro.mappedelconsumo.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import it.zendetro.mappedelconsumo.application.Application;
import it.zendetro.mappedelconsumo.model.Comune;
import it.zendetro.mappedelconsumo.model.Marchio;
import it.zendetro.mappedelconsumo.model.Provincia;
import it.zendetro.mappedelconsumo.model.ServizioProdotto;
import it.zendetro.mappedelconsumo.model.Struttura;
import it.zendetro.mappedelconsumo.model.StrutturaProdotto;
import it.zendetro.mappedelconsumo.model.StrutturaTipo;
import it.zendetro.mappedelconsumo.model.Testo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "mappedelconsumo.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * The databases directory is the sibling of the files directory: a files path of /a/b/files
     * gives /a/b/databases/, and the trailing slash lets the file name be appended directly.
     */
    private final String DATABASE_PATH_PREPARED;

    private static DatabaseHelper _instance;

    /**
     * The first call builds the helper, which may copy the asset; later calls return that same
     * helper until close sets it back to null.
     */
    public static DatabaseHelper getInstance() {
        if (_instance == null) {
            _instance = new DatabaseHelper();
        }
        return _instance;
    }

    @Override
    public void close() { //Override the close method and set the static instance to null.
        super.close();
        _instance = null;
    }

    protected DatabaseHelper() {
        super(Application.getStaticAppContext(), DATABASE_NAME, null, DATABASE_VERSION);
        String pathPrepared = Application.getStaticAppContext().getFilesDir().getPath();
        DATABASE_PATH_PREPARED = pathPrepared.substring(0, pathPrepared.lastIndexOf("/")) + "/databases/";

        // Copy the prepared database from the assets on first run
        if (!checkdatabase()) {
            try {
                File file = new File(DATABASE_PATH_PREPARED);
                // The directory may not exist before the first open, and FileOutputStream would
                // fail without it.
                file.mkdirs();
                InputStream iStream = Application.getStaticAppContext().getAssets().open(DATABASE_NAME);
                String outFileName = DATABASE_PATH_PREPARED + DATABASE_NAME;
                Log.i(DatabaseHelper.class.getName(), "DB Path : " + outFileName);
                OutputStream outFile = new FileOutputStream(outFileName);
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the stream; each pass writes only the length bytes
                // just read, so the last short chunk is not padded.
                while ((length = iStream.read(buffer)) > 0) {
                    outFile.write(buffer, 0, length);
                }
                outFile.flush();
                outFile.close();
                iStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so that the next start does not open it.
                new File(DATABASE_PATH_PREPARED + DATABASE_NAME).delete();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Runs when SQLiteOpenHelper finds the file at version 0. Tables are made in this order,
        // and the first SQLException stops the rest; it is only logged, so the later tables stay
        // missing.
        try {
            TableUtils.createTable(connectionSource, Testo.class);
            TableUtils.createTable(connectionSource, Marchio.class);
            TableUtils.createTable(connectionSource, ServizioProdotto.class);
            TableUtils.createTable(connectionSource, StrutturaTipo.class);
            TableUtils.createTable(connectionSource, Provincia.class);
            TableUtils.createTable(connectionSource, Comune.class);
            TableUtils.createTable(connectionSource, Struttura.class);
            TableUtils.createTable(connectionSource, StrutturaProdotto.class);
        } catch (SQLException e) {
            Log.e("DB", "Impossibile creare il db", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {

    }

    /**
     * Only checks that the file exists; a failed copy removes its partial file.
     */
    private boolean checkdatabase() {
        String dbPath = DATABASE_PATH_PREPARED + DATABASE_NAME;
        File dbfile = new File(dbPath);
        boolean checkdb = dbfile.exists();
        Log.i(DatabaseHelper.class.getName(), "DB Exist : " + checkdb);
        return checkdb;
    }

    /**
     * K is fixed by the caller's target type. A SQLException from DaoManager becomes a
     * RuntimeException; any other exception is printed and null is returned, so callers may
     * receive null.
     */
    public <T, K extends Object> Dao<T, K> getDaoFor(Class<T> clazz) {
        Dao<T, K> dao = null;
        try {
            dao = DaoManager.createDao(getConnectionSource(), clazz);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dao;
    }
}
