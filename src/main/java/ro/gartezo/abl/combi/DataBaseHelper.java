/*
 * Installs the prebuilt ablcombi.sqlite from the app's assets into the app's databases directory
 * and offers read-only access and row counts on it. createDataBase must run before any screen
 * opens the file by path. It checks whether the file opens; if not, it lets SQLiteOpenHelper
 * create the directory and an empty database, closes it, and overwrites it with the asset bytes.
 * getitem counts all rows, while refreshbuttontext counts rows matching a condition the caller
 * supplies.
 */
package ro.gartezo.abl.combi;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * This path must be where SQLiteOpenHelper creates DB_NAME for this package, since
     * copyDataBase overwrites the file the helper made there.
     */
    private static String DB_PATH = "/data/data/ro.gartezo.abl.combi/databases/";

    private static String DB_NAME = "ablcombi.sqlite";

    private SQLiteDatabase myDataBase;

    private final Context myContext;


    public DataBaseHelper(Context context) {

        // onCreate and onUpgrade are empty, so the version number drives no schema changes.
        super(context, DB_NAME, null, 2);
        this.myContext = context;
    }


    public void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();
        if(!dbExist){
            try {
                // Opening through the helper creates the databases directory, so FileOutputStream
                // can write there. close releases that handle before the file is overwritten.
                this.getReadableDatabase();
                this.close();
                copyDataBase();

            } catch (IOException e) {
                // The IOException is rethrown as an unchecked Error, so callers' catch blocks for
                // IOException never see it.
                throw new Error("Error copying database");
            }
        }
    }


    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;

        try{
            String myPath = DB_PATH + DB_NAME;

            // Existence is tested by opening the file. Any SQLiteException, including one from an
            // unreadable file, is treated as "not there yet".
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        }catch(SQLiteException e){
            //database does't exist yet.

        }

        if(checkDB != null){
            checkDB.close();
        }

        return checkDB != null;
    }


    private void copyDataBase() throws IOException {

        InputStream myInput = myContext.getAssets().open(DB_NAME);

        String outFileName = DB_PATH + DB_NAME;

        OutputStream myOutput = new FileOutputStream(outFileName);

        // Copies the asset 1024 bytes at a time until read returns -1 at the end of the stream.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    public void openDataBase() throws SQLException {

        String myPath = DB_PATH + DB_NAME;
        // The handle is kept in myDataBase so that close() also closes it.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

    }

    @Override
    public synchronized void close() {

        if(myDataBase != null)
            myDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public long getitem() throws SQLException {
        long item;
        // Each call opens a fresh handle into myDataBase and closes it after counting, so it does
        // not depend on openDataBase.
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        item=DatabaseUtils.queryNumEntries(myDataBase,"ablcombi");
        myDataBase.close();
        return item;
    }
    public  int refreshbuttontext (String s) throws SQLException{
        // s is appended after WHERE as-is, so it must be a full SQL condition, for example
        // "schuko>0"; the result is the number of rows the cursor holds.
        String selectquery="SELECT  * FROM ablcombi where "+s;
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery(selectquery,null);
        int cnt=cursor.getCount();
        cursor.close();
        return cnt;

    }

}
