/*
 * Manages the SQLite file "alphabets.db" at schema version 2 through ORMLite. On first creation it
 * makes the Alphabet and Letter tables, and on upgrade it adds an info column to the letter table.
 * The DAOs for both tables are built lazily, cached and dropped on close. A private routine can
 * overwrite the database file with a bundled asset copy and stamp its schema version so that
 * Android's open helper treats it as current.
 */
package com.jalviro.alphabettutor.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalviro.alphabettutor.vo.Alphabet;
import com.jalviro.alphabettutor.vo.Letter;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

public class AlphabetTutorDBHelper extends OrmLiteSqliteOpenHelper {
    private final static String TAG = AlphabetTutorDBHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "alphabets.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 2;
    Context context;
    protected AndroidConnectionSource _connectionSource = new AndroidConnectionSource(this);
    // cached DAO objects for the Alphabet and Letter tables
    private Dao<Alphabet, Integer> alphabetDao = null;
    private Dao<Letter, Integer> letterDao = null;
    private boolean createDb = false;
    private boolean upgradeDb = false;

    public AlphabetTutorDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.context = context;
    }

    /**
     * A table creation failure is rethrown unchecked, so opening the database fails rather than
     * running without tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Log.i(TAG, "onCreate");

            TableUtils.createTable(connectionSource, Alphabet.class);
            TableUtils.createTable(connectionSource, Letter.class);

        } catch (SQLException e) {
            Log.e(TAG, "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The same ALTER runs whatever oldVersion is. A failure, such as the column already existing,
     * is only logged, so the upgrade still completes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db,
                          ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        // ORMLite takes the table name from Letter's table configuration, and the backticks below
        // quote it in the SQL.
        String tableName = DatabaseTableConfig.extractTableName(Letter.class);
        String query = "ALTER TABLE `" + tableName + "` ADD COLUMN info STRING;";
        try {
            getLetterDao().executeRaw(query);
        } catch (SQLException e) {
            Log.e(TAG, "Can't alter database", e);
        }
        upgradeDb = true;
    }

    /**
     * The first call asks ORMLite for the DAO, and later calls return the cached one until close
     * clears it.
     */
    public Dao<Alphabet, Integer> getAlphabetDao() throws SQLException {

        if (alphabetDao == null) {
            alphabetDao = getDao(Alphabet.class);
        }
        return alphabetDao;
    }

    public Dao<Letter, Integer> getLetterDao() throws SQLException {
        if (letterDao == null) {
            letterDao = getDao(Letter.class);
        }
        return letterDao;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Log.i(TAG, "onOpen db");
        if (createDb) {
            createDb = true;
        }
        if (upgradeDb) {
            upgradeDb = true;
        }

    }

    /**
     * Copies the asset to the database path in 1024-byte chunks, then reopens the file by name.
     * Setting user_version to DATABASE_VERSION (2) makes SQLiteOpenHelper see a current schema, so
     * neither onCreate nor onUpgrade runs on the copied file.
     */
    private void copyDatabaseFromAssets(SQLiteDatabase db) {
        Log.i(TAG, "copyDatabase");
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = context.getAssets().open("databases/alphabets.db");
            myOutput = new FileOutputStream(db.getPath());
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, and the loop also stops on a zero-length read.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            SQLiteDatabase myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            myDatabase.execSQL("PRAGMA user_version = " + DATABASE_VERSION);
            myDatabase.close();
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure becomes an Error, which callers catching Exception will not
            // intercept.
            throw new Error(TAG+" Error copying database");
        }finally {
            // The output is closed before the input, and a failure to close also raises an Error.
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
                if (myInput != null) {
                    myInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new Error(TAG+" Error closing streams");
            }
        }
    }

    /**
     * Close the database connections and clean up any cached DAOs.
     */
    @Override
    public void close() {
        super.close();
        // Clearing the caches makes the getters fetch new DAOs if the helper is opened again.
        alphabetDao = null;
        letterDao = null;
    }
}
