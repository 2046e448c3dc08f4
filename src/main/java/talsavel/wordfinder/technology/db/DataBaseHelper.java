/*
 * Creates the app's SQLite database on its first open by running the SQL script of an asset, and
 * opens it afterwards. SQLiteOpenHelper calls onCreate only when the database has no version yet,
 * so the script runs once per install. manageDatabase triggers this by opening and closing a
 * writable connection. With a version of 1, onUpgrade is never asked to do anything.
 */
package talsavel.wordfinder.technology.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the app's database, which is made on the first run from the SQL of the wordfinder.sql
 * asset: the categories with their colours, and the words of each.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "wordfinder.db";
    private static final String SQL_ASSET = "wordfinder.sql";

    /**
     * Used by onCreate to read the asset.
     */
    private final Context myContext;

    public DataBaseHelper(Context context) {
        // No cursor factory, and version 1.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }

    /**
     * Makes the database on the first run; later runs keep it with its scores and times. A failure
     * is only printed, and the next call tries again.
     */
    public static void manageDatabase(Context context) {
        try {
            new DataBaseHelper(context).getWritableDatabase().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openDataBase() {
        // SQLiteOpenHelper keeps the database it opened, so the returned value need not be held
        // here.
        getWritableDatabase();
    }

    /**
     * Runs each statement of the asset, which ends every statement with a semicolon at the end of
     * its line.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Gathers the lines of one statement until a line ends in a semicolon.
        StringBuilder sql = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(myContext.getAssets().open(SQL_ASSET), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sql.append(line).append('\n');
                // For example, a line "CREATE TABLE x (" followed by "id INTEGER);" runs as one
                // statement. A semicolon in the middle of a line does not end a statement, and any
                // text after the last semicolon is never run.
                if (line.trim().endsWith(";")) {
                    db.execSQL(sql.toString());
                    sql.setLength(0);
                }
            }
        } catch (IOException e) {
            // Rethrown unchecked, so the failure passes out of getWritableDatabase.
            // SQLiteOpenHelper runs onCreate inside a transaction, so the statements already run
            // are rolled back and the next open calls onCreate again.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
