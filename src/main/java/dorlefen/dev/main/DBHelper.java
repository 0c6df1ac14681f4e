/*
 * Keeps a prebuilt SQLite file from the app assets in the app's databases directory and answers
 * the app's dictionary, phrase, favorite, history and grammar-test queries against it.
 * createDataBase copies the asset on first run, and openDataBase opens that copy read-write into
 * the shared myDataBase field. Most query methods reopen myDataBase when it is null or closed,
 * while the rest use the SQLiteOpenHelper's own handle from getWritableDatabase. Several methods
 * close their handle when done, so later callers reopen it. Rows are read by column position or
 * name into ContentVO, DescriptionVO, GrammarVO or Contact objects, and user text goes into SQL
 * through DatabaseUtils.sqlEscapeString.
 */
package dorlefen.dev.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import dorlefen.dev.utils.AccentRemover;
import dorlefen.dev.utils.SimpleCrypto;
import dorlefen.dev.vo.ContentVO;
import dorlefen.dev.vo.DescriptionVO;
import dorlefen.dev.vo.GrammarVO;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * onCreate and onUpgrade do nothing, so every table comes from the copied asset file, and
 * createDataBase must run before any query or openDataBase fails to find the file.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Main word table: columns 0 to 6 hold id, word, phonetic, meanings, summary and two integer
     * flags, read by position in the mappers below.
     */
    private String TABLE_CONTACTS = "word";
    /**
     * Grammar test table, read by getGrammarTest* and updated by updateFovGrammar through its type
     * column.
     */
    private String TABLE_TEST = "test";
    /**
     * Saved-word table, filled by InsertFAV and searched by getListCompleteFav and getFindFAV.
     */
    private String TABLE_FAV = "save";
    /**
     * Column names of the keys and phrase2 tables, where l_from is the searched text and l_to its
     * translation.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_I_FROM = "l_from";
    public static final String COLUMN_ID_I_TO = "l_to";
    public static final String COLUMN_ID_I_TYPE = "type";
    public static final String COLUMN_ID_I_FAV = "favorite";

    /**
     * Column names of the word and save tables.
     */
    private static final String KEY_ID = "_id";
    private static final String KEY_SWORD = "sword";
    private static final String KEY_SPHONETIC = "sphonetic";
    private static final String KEY_SMEANINGS = "smeanings";
    private static final String KEY_SSUMMARY = "ssummary";
    private static final String KEY_FOV = "fov";

    /**
     * Static and set by every constructor call, so all instances share the last computed
     * directory; it ends with "/" because DB_NAME is appended directly.
     */
    private static String DB_PATH = "";
    /**
     * Serves as the asset name, the helper's database name and the file name, so the copy lands
     * exactly where the helper and openDataBase look.
     */
    private static String DB_NAME = "TestGrammar.sqlite";

    /**
     * Handle opened by openDataBase and shared by most methods; methods that close it leave it
     * non-null but closed, which the isOpen checks catch.
     */
    private SQLiteDatabase myDataBase;

    private final Context myContext;

    /**
     * Search tables for the two modes of getListComplete and getFind: keys for intType 0, phrase2
     * otherwise.
     */
    private static final String TABLE_EE = "keys";
    private static final String TABLE_EE_CONTENT = "description";
    private static final String TABLE_VE = "phrase2";

    /**
     * Key handed to SimpleCrypto.encrypt when updateDB rewrites the phrase2 translations.
     */
    static private String strKeyED = "";



    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context
     */
    public DBHelper(Context context) {

        // Version 1 with an empty onUpgrade means the helper never changes the schema.
        super(context, DB_NAME, null, 1);
        myContext = context;
        if (Build.VERSION.SDK_INT >= 4.2) {
            // Both branches give the app's private databases directory; the file path is DB_PATH
            // followed by DB_NAME.
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
        DB_PATH.toString();
    }


    /**
     * Opens myDataBase and creates the history table, whose code column stores the flag passed to
     * insertHistory; any failure is swallowed.
     */
    public void CreateTableHistory() {
        try {
            openDataBase();
            // IF NOT EXISTS lets this run on every start without touching existing history rows.
            String query = "CREATE TABLE IF NOT EXISTS history (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , code INTEGER NOT NULL , string TEXT)";
            myDataBase.execSQL(query);
        } catch (Exception e) {
            String error = e.getMessage();
        }

    }

    /**
     * Adds one history row holding flag and text; the history table must already exist, and errors
     * are ignored.
     */
    public void insertHistory(int flag, String string) {
        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }
        try {
            ContentValues value = new ContentValues();
            value.put("code", flag);
            value.put("string", string);

            myDataBase.insert("history", null, value);
        } catch (Exception e) {
            String error = e.getMessage();
        }
    }

    /**
     * Exact match on the string column of keys; the caller owns the returned cursor and must close
     * it.
     */
    public Cursor getIDByString(String string) {
        // sqlEscapeString wraps the text in single quotes and doubles inner quotes, so O'Neil
        // becomes 'O''Neil' and cannot end the literal early.
        String convertedString = DatabaseUtils.sqlEscapeString(string);

        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }


        String selectQuery = "SELECT  * FROM " + "keys" + " WHERE " + "string"
                + " = " + convertedString;
        return myDataBase.rawQuery(selectQuery, null);
    }


    /**
     * Returns the ten newest history rows, newest first by descending _id, or null when the query
     * throws, for example before CreateTableHistory has run.
     */
    public Cursor GetHistoryData() {
        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }
        try {
            // The caller owns the cursor and must close it.
            return myDataBase.rawQuery("select * from history ORDER BY _id DESC  limit 10", null);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Empties the history table but keeps it, so insertHistory works afterwards without recreating
     * it.
     */
    public void ClearDataRecent() {
        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }
        try {
            myDataBase.execSQL("delete from history");
        } catch (Exception e) {

        }
    }

    /**
     * Creates an empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() throws IOException {

        // A file that opens read-write counts as present, so once a copy exists a newer asset is
        // never copied over it.
        boolean dbExist = checkDataBase();

        if (dbExist) {

        } else {


            //By calling this method an empty database will be created into the default system path of your application
            //so we are going to be able to overwrite that database with our database.
            this.getReadableDatabase();

            try {

                copyDataBase();

            } catch (IOException e) {

                // A failed copy leaves no file behind, so the next check copies again. It is
                // rethrown as an Error, not an IOException.
                close();
                myContext.deleteDatabase(DB_NAME);
                throw new Error("Error copying database");

            }
        }

    }

    /**
     * Reports whether the database file opens read-write; any SQLiteException, such as a missing
     * file, yields false.
     */
    public boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

        } catch (SQLiteException e) {

            //database does't exist yet.

        }

        if (checkDB != null) {

            // The probe handle is closed at once; it only tests that the file opens.
            checkDB.close();

        }

        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        // Each pass reads up to 1024 bytes and writes only the count actually read, so a 2500-byte
        // asset is copied as 1024, 1024 and 452 bytes before read returns -1 and the loop stops.
        int length;
        try {
            while ((length = myInput.read(buffer)) > 0) {

                myOutput.write(buffer, 0, length);

            }
        } catch (Exception e) {

            String k = e.getMessage();
            // A copy cut short is no database: the caller is told, and drops the file.
            myOutput.close();
            myInput.close();
            throw e;

        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Opens the file by path, outside SQLiteOpenHelper, replacing the myDataBase reference; it
     * throws SQLException when the file is missing or cannot be opened.
     */
    public void openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null) myDataBase.close();
        super.close();
    }

    /**
     * Left empty because the schema ships inside the asset copied by createDataBase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * flag chooses the query: 1 the first 100 words, 2 words with _id above 102, 3 the first 100
     * rows whose list flag is 1, 4 the flagged rows after those. Only 1 to 4 produce a query.
     */
    public List<ContentVO> getAllContacts(int flag) {
        List<ContentVO> contactList = new ArrayList<ContentVO>();
        String selectQuery = null;
        if (flag == 1) selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " limit 100";
        if (flag == 2) selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " where _id>102";
        if (flag == 3)
            selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " where sisoxfordlist=1 limit 100";
        if (flag == 4)
            selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " where sisoxfordlist=1 limit 100,3500";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ContentVO contact = new ContentVO();
                // Columns 0, 5 and 6 are parsed with Integer.valueOf, so a null or non-numeric
                // cell there throws.
                contact.set_id(Integer.valueOf(cursor.getString(0)));
                contact.setSword(cursor.getString(1));
                contact.setSphonetic(cursor.getString(2));
                contact.setSmeanings(cursor.getString(3));
                contact.setSsummary(cursor.getString(4));
                contact.setIsoxford(Integer.valueOf(cursor.getString(5)));
                contact.setIssound(Integer.valueOf(cursor.getString(6)));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    /**
     * Prefix search for autocomplete returning up to 50 l_from strings, from keys when intType is
     * 0 and from phrase2 otherwise; it closes myDataBase before returning.
     */
    public Vector<String> getListComplete(String key, int intType) {
        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }
        Vector<String> vt = null;
        if (intType == 0) {
            // The % goes inside the escaped literal, so "ab" becomes 'ab%'; a % or _ typed by the
            // user still acts as a LIKE wildcard because only quotes are escaped.
            String selectionsub = DatabaseUtils.sqlEscapeString(key + "%");
            Cursor c = null;
            Vector<String> v = new Vector();
            // query places the selection after WHERE, so the trailing limit text ends the
            // statement: l_from like 'ab%' limit 50.
            String selection = COLUMN_I_FROM + " like " + selectionsub
                    + " limit 50";
            try {
                c = myDataBase.query(TABLE_EE, new String[]{
                                COLUMN_ID, COLUMN_I_FROM},
                        selection, null, null, null, null);
            } catch (Exception e) {
                String error = e.getMessage();
            }
            int col = c.getCount();
            if (col != 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    v.add(c.getString(c.getColumnIndex(COLUMN_I_FROM)));
                    c.moveToNext();
                }
            }
            c.close();
            vt = v;

        } else {
            // Same prefix search as the branch above, run against phrase2.
            String selectionsub = DatabaseUtils.sqlEscapeString(key + "%");
            Cursor c = null;
            Vector<String> v = new Vector();
            String selection = COLUMN_I_FROM + " like " + selectionsub
                    + " limit 50";
            try {
                c = myDataBase.query(TABLE_VE, new String[]{
                                COLUMN_ID, COLUMN_I_FROM},
                        selection, null, null, null, null);
            } catch (Exception e) {
                String error = e.getMessage();
            }
            int col = c.getCount();
            if (col != 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    v.add(c.getString(c.getColumnIndex(COLUMN_I_FROM)));
                    c.moveToNext();
                }
            }
            c.close();
            vt = v;

        }
        // Closing the shared handle means the next method that uses myDataBase reopens it.
        myDataBase.close();
        return vt;
    }

    /**
     * Prefix search on keys.string returning up to 100 rows with _id, string and fav; the caller
     * owns and closes the cursor, and null comes back if the query throws.
     */
    public Cursor getCursorComplete(String key, int intType) {
        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }
        Cursor c = null;
        String selectionsub = DatabaseUtils.sqlEscapeString(key + "%");
        String selection = "string like " + selectionsub
                + " limit 100";
        try {
            c = myDataBase.query("keys", new String[]{
                            "_id", "string", "fav"},
                    selection, null, null, null, null);
        } catch (Exception e) {
            String error = e.getMessage();
        }

        return c;
    }

    /**
     * Loads the description rows for one id, reading fields by position up to column 15, so the
     * table needs at least 16 columns.
     */
    public List<DescriptionVO> getFindByID(int id) {
        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }
        List<DescriptionVO> contactList = new ArrayList<DescriptionVO>();

        // id is an int, so it is concatenated into the SQL without escaping.
        String selectQuery = "SELECT  * FROM " + "description" + " WHERE " + "_id"
                + " = " + id;

        Cursor cursor = myDataBase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                DescriptionVO contact = new DescriptionVO();

                contact.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id"))));
                contact.setDescription(cursor.getString(1));
                contact.setAntonyms(cursor.getString(15));
                contact.setCategory(cursor.getString(2));
                contact.setHypernyms(cursor.getString(6));
                contact.setHyponyms(cursor.getString(4));
                contact.setId(cursor.getInt(0));
                contact.setExample(cursor.getString(14));
                contact.setSynonyns(cursor.getString(3));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return contact list
        return contactList;
    }


    /**
     * Autocomplete over saved words: up to 10 words starting with key, read through the helper's
     * handle, which is closed afterwards.
     */
    public Vector<String> getListCompleteFav(String key) {

        Cursor c = null;

        Vector<String> v = new Vector();
        SQLiteDatabase db = this.getWritableDatabase();

        String selectionsub = DatabaseUtils.sqlEscapeString(key + "%");
        String selection = KEY_SWORD + " like " + selectionsub
                + " limit 10";
        try {
            c = db.query(TABLE_FAV, new String[]{
                            KEY_ID, KEY_SWORD},
                    selection, null, null, null, null);
        } catch (Exception e) {
            String error = e.getMessage();
        }
        int col = c.getCount();

        if (col != 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                v.add(c.getString(1));
                c.moveToNext();
            }
        }
        c.close();
        db.close();
        return v;
    }

    /**
     * Paged prefix search on the word table: LIMIT intfrom, intto skips intfrom rows and returns
     * at most intto, so (20, 20) yields matches 21 to 40.
     */
    public List<ContentVO> getAllContacts(int intfrom, int intto, String key) {
        List<ContentVO> contactList = new ArrayList<ContentVO>();
        String selectionsub = DatabaseUtils.sqlEscapeString(key + "%");
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE " + "sword" + " like " + selectionsub + " limit " + intfrom + " , " + intto;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ContentVO contact = new ContentVO();
                contact.set_id(Integer.valueOf(cursor.getString(0)));
                contact.setSword(cursor.getString(1));
                contact.setSphonetic(cursor.getString(2));
                contact.setSmeanings(cursor.getString(3));
                contact.setSsummary(cursor.getString(4));
                contact.setIsoxford(Integer.valueOf(cursor.getString(5)));
                contact.setIssound(Integer.valueOf(cursor.getString(6)));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return contact list
        return contactList;
    }

    /**
     * Exact lookup of key in l_from, in keys when intTYpe is 0 and in phrase2 otherwise, read by
     * column name into ContentVO.
     */
    public List<ContentVO> getFind(String key, int intTYpe) {
        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }
        List<ContentVO> contactList = new ArrayList<ContentVO>();
        String selectionsub = DatabaseUtils.sqlEscapeString(key);
        String selectQuery = "";
        if (intTYpe == 0) {

            selectQuery = "SELECT  * FROM " + "keys" + " WHERE " + "l_from"
                    + " = " + selectionsub;
        } else {
            selectQuery = "SELECT  * FROM " + "phrase2" + " WHERE " + "l_from"
                    + " = " + selectionsub;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ContentVO contact = new ContentVO();
                contact.set_id(Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id"))));
                contact.setSword(cursor.getString(cursor.getColumnIndex("l_from")));
                contact.setSmeanings(cursor.getString(cursor.getColumnIndex("l_to")));
                // The favorite column is stored in the isoxford field, which getAllFAV also uses
                // for fav.
                contact.setIsoxford(cursor.getInt(cursor.getColumnIndex("favorite")));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return contact list
        return contactList;
    }

    /**
     * Up to 100 words from the word table starting with the given text, mapped by position like
     * getAllContacts.
     */
    public List<ContentVO> getAllContactsByWorld(int intfrom, String world) {
        List<ContentVO> contactList = new ArrayList<ContentVO>();

        String selectionsub = DatabaseUtils.sqlEscapeString(world + "%");
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE " + KEY_SWORD + " like " + selectionsub + " limit 100";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ContentVO contact = new ContentVO();
                contact.set_id(Integer.valueOf(cursor.getString(0)));
                contact.setSword(cursor.getString(1));
                contact.setSphonetic(cursor.getString(2));
                contact.setSmeanings(cursor.getString(3));
                contact.setSsummary(cursor.getString(4));
                contact.setIsoxford(Integer.valueOf(cursor.getString(5)));
                contact.setIssound(Integer.valueOf(cursor.getString(6)));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return contact list
        return contactList;
    }

    /**
     * Reads word-table rows whose isnext is 1 into Contact objects, nine columns by position.
     */
    public List<Contact> getFavorites() {
        List<Contact> contactList = new ArrayList<Contact>();
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE " + "isnext" + " = " + "1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
        } catch (Exception e) {
            String error = e.getMessage();
        }

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Contact contact = new Contact();
                contact.set_id(Integer.valueOf(cursor.getString(0)));
                contact.setName(cursor.getString(1));
                contact.setCategory(cursor.getString(2));
                contact.setRead(cursor.getString(3));
                contact.setVicontent(cursor.getString(4));
                contact.setAlpha(Integer.valueOf(cursor.getString(5)));
                contact.setIsread(Integer.valueOf(cursor.getString(6)));
                contact.setIsuse(cursor.getString(7));
                // trim lets a padded value such as " 1" parse, which Integer.valueOf would reject.
                contact.setIsnext(Integer.valueOf(cursor.getString(8).trim()));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return contact list
        return contactList;
    }


    // Deleting single contact
    public void deleteContact(ContentVO contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound through "?", so it needs no escaping; an id with no row deletes nothing.
        db.delete(TABLE_FAV, KEY_ID + " = ?",
                new String[]{String.valueOf(contact.get_id())});
        db.close();
    }

    /**
     * Copies the id, word, phonetic, meanings and summary into the save table and returns the new
     * row id, or -1 when the insert fails, since insert reports failure that way instead of
     * throwing.
     */
    public long InsertFAV(ContentVO contact) {
        //Open connection to write data
        SQLiteDatabase db = this.getWritableDatabase();

        //Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // The saved row keeps the source word's _id, which deleteContact later matches.
        values.put(KEY_ID, contact.get_id());
        values.put(KEY_SPHONETIC, contact.getSphonetic());
        values.put(KEY_SMEANINGS, contact.getSmeanings());
        values.put(KEY_SSUMMARY, contact.getSsummary());
        values.put(KEY_SWORD, contact.getSword());


        long newRowId = db.insert(TABLE_FAV, null, values);
        return newRowId;
    }

    /**
     * Returns every keys row marked fav = 1 by updateFov, with id, string and fav read by column
     * name.
     */
    public List<ContentVO> getAllFAV(int intfrom, int intto, String key) {
        List<ContentVO> contactList = new ArrayList<ContentVO>();
        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }

        String selectQuery = "SELECT  * FROM keys WHERE fav=1";
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ContentVO contact = new ContentVO();
                contact.set_id(Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id"))));
                contact.setSword(cursor.getString(cursor.getColumnIndex("string")));
                contact.setIsoxford(cursor.getInt(cursor.getColumnIndex("fav")));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    /**
     * Exact lookup of a saved word in the save table, mapped by position like the word table.
     */
    public List<ContentVO> getFindFAV(String key) {
        List<ContentVO> contactList = new ArrayList<ContentVO>();
        String selectionsub = DatabaseUtils.sqlEscapeString(key);
        String selectQuery = "SELECT  * FROM " + TABLE_FAV + " WHERE " + KEY_SWORD
                + " = " + selectionsub;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ContentVO contact = new ContentVO();
                contact.set_id(Integer.valueOf(cursor.getString(0)));
                contact.setSword(cursor.getString(1));
                contact.setSphonetic(cursor.getString(2));
                contact.setSmeanings(cursor.getString(3));
                contact.setSsummary(cursor.getString(4));
                contact.setIsoxford(Integer.valueOf(cursor.getString(5)));
                contact.setIssound(Integer.valueOf(cursor.getString(6)));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return contact list
        return contactList;
    }

    /**
     * Counters for updateDB: counte counts rows whose rewrite threw, count all rows visited; as
     * instance fields they keep growing across calls.
     */
    int counte = 0;
    int count = 0;

    /**
     * Rewrites every phrase2 row: l_to is replaced by its encrypted form and l_from_clean gets
     * l_from without accents. Each run encrypts whatever l_to holds at that moment.
     */
    public void updateDB() {
        String selectQuery = "SELECT  * FROM " + TABLE_VE;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // encrypt each phrase's translation and store an accent-free copy of its source text
        if (cursor.moveToFirst()) {
            ContentValues cv;
            // All row updates share one transaction and are committed together by endTransaction
            // after setTransactionSuccessful.
            db.beginTransaction();
            do {
                int id = cursor.getInt(0);
                String vn = cursor.getString(2);
                try {
                    String v = SimpleCrypto.encrypt(strKeyED, vn);
                    String l_from = cursor.getString(1);
                    String vclean = AccentRemover.removeAccent(l_from);

                    cv = new ContentValues();
                    cv.put(COLUMN_ID_I_TO, v);
                    cv.put("l_from_clean", vclean);
                    // id comes from column 0 as an int, so concatenating it into the WHERE clause
                    // matches exactly one _id.
                    db.update(TABLE_VE, cv, "_id =" + id, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    counte++;
                }
                count++;
                // Logs running totals as processed_failed, such as 120_3.
                Log.i("counterr", count + "_" + counte);
            } while (cursor.moveToNext());

            db.setTransactionSuccessful();
            db.endTransaction();
        }
        cursor.close();
    }

    //////////////////////////////////Oxford/////////////////////////////////////////////
    public Vector<String> getListCompleteOxf(String key) {
        // Autocomplete over the word table limited to rows whose list flag is 1: up to 10 words
        // starting with key.
        Cursor c = null;
        Vector<String> v = new Vector();
        SQLiteDatabase db = this.getWritableDatabase();

        String selectionsub = DatabaseUtils.sqlEscapeString(key + "%");
        String selection = KEY_SWORD + " like " + selectionsub + " and sisoxfordlist = 1 limit 10";
        try {
            c = db.query(TABLE_CONTACTS, new String[]{
                            KEY_ID, KEY_SWORD},
                    selection, null, null, null, null);
        } catch (Exception e) {
            String error = e.getMessage();
        }
        int col = c.getCount();

        if (col != 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                v.add(c.getString(1));
                c.moveToNext();
            }
        }
        c.close();
        db.close();
        return v;
    }

    /**
     * Exact word lookup limited to rows whose list flag is 1, mapped by position.
     */
    public List<ContentVO> getFindOxf(String key) {
        List<ContentVO> contactList = new ArrayList<ContentVO>();
        String selectionsub = DatabaseUtils.sqlEscapeString(key);
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE " + KEY_SWORD
                + " = " + selectionsub + " and sisoxfordlist=1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ContentVO contact = new ContentVO();
                contact.set_id(Integer.valueOf(cursor.getString(0)));
                contact.setSword(cursor.getString(1));
                contact.setSphonetic(cursor.getString(2));
                contact.setSmeanings(cursor.getString(3));
                contact.setSsummary(cursor.getString(4));
                contact.setIsoxford(Integer.valueOf(cursor.getString(5)));
                contact.setIssound(Integer.valueOf(cursor.getString(6)));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return contact list
        return contactList;
    }

    /**
     * Paged prefix search like getAllContacts with three arguments, limited to rows whose list
     * flag is 1: intfrom rows are skipped and at most intto returned.
     */
    public List<ContentVO> getAllContactsOxf(int intfrom, int intto, String key) {
        List<ContentVO> contactList = new ArrayList<ContentVO>();
        String selectionsub = DatabaseUtils.sqlEscapeString(key + "%");
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE " + KEY_SWORD + " like " + selectionsub + "and sisoxfordlist =1 " + " limit " + intfrom + " , " + intto;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ContentVO contact = new ContentVO();
                contact.set_id(Integer.valueOf(cursor.getString(0)));
                contact.setSword(cursor.getString(1));
                contact.setSphonetic(cursor.getString(2));
                contact.setSmeanings(cursor.getString(3));
                contact.setSsummary(cursor.getString(4));
                contact.setIsoxford(Integer.valueOf(cursor.getString(5)));
                contact.setIssound(Integer.valueOf(cursor.getString(6)));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return contact list
        return contactList;
    }

    /**
     * Sets keys.fav to status for one _id and closes myDataBase; getAllFAV lists the rows whose
     * fav is 1.
     */
    public void updateFov(int id, int status, int tbType) {
        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }
        // Both values are ints, so they are concatenated into the SQL without escaping.
        String strUpdate = "update keys set fav =" + status + " where _id=" + id;
        myDataBase.execSQL(strUpdate);
        myDataBase.close();
    }

    /**
     * Sets the type column of one test row; type 1 puts the question in getGrammarFavTest, and
     * myDataBase is closed afterwards.
     */
    public void updateFovGrammar(int id, int status) {
        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }
        String strUpdate = "update " + TABLE_TEST + " set type =" + status + " where _id=" + id;
        myDataBase.execSQL(strUpdate);
        myDataBase.close();
    }

    /**
     * Every test row in random order: column 1 is the content, 2 to 4 the r1 to r3 texts, 5 the
     * type, 8 to 10 the integer s1 to s3 values.
     */
    public List<GrammarVO> getGrammarTest() {
        List<GrammarVO> arr = new ArrayList<GrammarVO>();
        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }
        String selectQuery = "SELECT  * FROM " + TABLE_TEST + " ORDER BY RANDOM()";
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                GrammarVO contact = new GrammarVO();
                contact.setId(cursor.getInt(0));
                contact.setContent(cursor.getString(1));
                contact.setS1(cursor.getInt(8));
                contact.setS2(cursor.getInt(9));
                contact.setS3(cursor.getInt(10));
                contact.setType(cursor.getInt(5));
                contact.setR1(cursor.getString(2));
                contact.setR2(cursor.getString(3));
                contact.setR3(cursor.getString(4));
                arr.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arr;
    }


    /**
     * Same mapping as getGrammarTest with a row cap, so number 10 gives ten random questions; in
     * SQLite LIMIT 0 returns none and a negative limit removes the cap.
     */
    public List<GrammarVO> getGrammarTest(int number) {
        List<GrammarVO> arr = new ArrayList<GrammarVO>();
        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }
        String selectQuery = "SELECT  * FROM " + TABLE_TEST + " ORDER BY RANDOM() limit " + number;
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                GrammarVO contact = new GrammarVO();
                contact.setId(cursor.getInt(0));
                contact.setContent(cursor.getString(1));
                contact.setS1(cursor.getInt(8));
                contact.setS2(cursor.getInt(9));
                contact.setS3(cursor.getInt(10));
                contact.setType(cursor.getInt(5));
                contact.setR1(cursor.getString(2));
                contact.setR2(cursor.getString(3));
                contact.setR3(cursor.getString(4));
                arr.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arr;
    }

    /**
     * Test rows marked type 1 by updateFovGrammar, in table order rather than random order.
     */
    public List<GrammarVO> getGrammarFavTest() {
        List<GrammarVO> arr = new ArrayList<GrammarVO>();
        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }
        String selectQuery = "SELECT  * FROM " + TABLE_TEST + " WHERE type =1";
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                GrammarVO contact = new GrammarVO();
                contact.setId(cursor.getInt(0));
                contact.setContent(cursor.getString(1));
                contact.setS1(cursor.getInt(8));
                // A checked flag is set only when its s value is exactly 1; other values leave the
                // GrammarVO default.
                if (cursor.getInt(8) == 1) contact.setChecked1(true);
                contact.setS2(cursor.getInt(9));
                if (cursor.getInt(9) == 1) contact.setChecked2(true);
                contact.setS3(cursor.getInt(10));
                if (cursor.getInt(10) == 1) contact.setChecked3(true);
                contact.setType(cursor.getInt(5));
                contact.setR1(cursor.getString(2));
                contact.setR2(cursor.getString(3));
                contact.setR3(cursor.getString(4));
                arr.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arr;
    }
}
