/*
 * Keeps the game space's package names in SQLite, in the single-column table games inside
 * games.db. The package name is the primary key, so each package appears only once.
 */
package eu.fenrozo.netguard.SonicCodeEx.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The package names of the games the user put in the game space. */
public class GameDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "games";

    public GameDatabase(Context context) {
        super(context, "games.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs on the first getReadableDatabase or getWritableDatabase call, when games.db does
        // not exist yet.
        db.execSQL("CREATE TABLE " + TABLE + " (package_name TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the names ordered by rowid, which follows the order they were inserted. An empty
     * table gives an empty list.
     */
    public ArrayList<String> getAllRecords() {
        ArrayList<String> records = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"package_name"},
                null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                records.add(cursor.getString(0));
            }
        }
        return records;
    }

    public void addRecord(String packageName) {
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        // CONFLICT_IGNORE leaves an already stored package unchanged instead of throwing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteRecord(String packageName) {
        // Deleting a name that is not stored removes nothing.
        getWritableDatabase().delete(TABLE, "package_name = ?", new String[]{packageName});
    }
}
