package dorlefen.dev.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Works on a prebuilt handbook.sqlite copied from assets; onCreate and onUpgrade do nothing, so
 * the schema comes only from that file.
 */
public class DBHelper1 extends SQLiteOpenHelper {
	private static String DB_NAME = "handbook.sqlite";
	private SQLiteDatabase db;
	private SQLiteDatabase myDataBase;

	private static Context myContext = null;
	private static String DB_PATH = "";
	private static String TABLE_HANDBOOK = "handbook";

	private static final String KEY_ID = "_id";
	private static final String KEY_CAT_ID = "cat_id";
	private static final String KEY_VN = "v";
	private static final String KEY_EN = "e";
	private static final String KEY_FAV = "fav";
	private static String strKeyED = "";

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DBHelper1(Context context) {

		super(context, null, null, 1);
		myContext = context;
		// DB_PATH is static and rebuilt on every construction; every open call below depends on
		// it.
		DB_PATH = "/data/data/" + myContext.getPackageName() + "/databases/";

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase() {

		boolean checkDB = false;

		try {
			String myPath = DB_PATH + DB_NAME;
			File dbPathFile = new File(myPath);
			// Only the file's existence decides; a copy that fails removes its file, so it is
			// copied again.
			if (dbPathFile.exists()) {
				checkDB = true;
			} else {
				checkDB = false;
			}

		} catch (SQLiteException e) {

		}

		return checkDB;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	public void copyDataBase() throws IOException {

		try {

			// Open your local db as the input stream
			InputStream myInput = myContext.getAssets().open(DB_NAME);

			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;

			// if the path doesn't exist first, create it
			File direct = new File(DB_PATH);
			// mkdir creates just the last directory level, so the parent folders must already
			// exist.
			if (!direct.exists()) {
				if (direct.mkdir()) {
					// directory is created;
				}
			}

			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			try {
				// read returns -1 at end of stream, which ends the loop.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
			} catch (Exception e) {
				String jsonError = e.getMessage();
				// A copy cut short is no database: close, drop the file and report it.
				myOutput.close();
				myInput.close();
				new File(outFileName).delete();
				throw e;
			}
			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (Exception e) {
			String jsonError = e.getMessage();
			throw e;
		}
	}

	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (!dbExist) {

			this.getReadableDatabase();
			try {

				copyDataBase();

			} catch (IOException e) {

				throw new Error("Error copying database");

			} catch (Exception e) {
			}

		}

	}

	int count = 0;
	int counte = 0;

	public void handbook(String jsString) {
		try {
			myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READWRITE);
			// All rows from one JSON array go into a single transaction, committed only after the
			// whole loop finishes; a failing row rolls the whole array back.
			myDataBase.beginTransaction();
			try {
				JSONArray obj = new JSONArray(jsString);
				for (int i = 0; i < obj.length(); i++) {
					JSONObject objcat = obj.getJSONObject(i);
					ContentValues values = new ContentValues();
					values.put(KEY_ID, objcat.getString("id"));
					values.put(KEY_CAT_ID, objcat.getString("cat_id"));
					values.put(KEY_EN, objcat.getString(KEY_EN));
					String eng = objcat.getString(KEY_VN);
					// Column v holds the encrypted text, while vclean keeps an accent-free plain
					// copy of the same input for searching.
					String v = SimpleCrypto.encrypt(strKeyED, eng);
					values.put(KEY_VN, v);
					values.put(KEY_FAV, 0);
					String vclean = AccentRemover.removeAccent(eng);
					values.put("vclean", vclean);
					myDataBase.insert(TABLE_HANDBOOK, null, values);
				}
				// count tallies arrays that were inserted and counte tallies failed ones; both
				// are shared by handbook and category.
				count++;
				myDataBase.setTransactionSuccessful();
			} finally {
				myDataBase.endTransaction();
				myDataBase.close();
			}
		} catch (Exception e) {
			counte++;
			String json = e.getMessage();
		}
		Log.i("count", count + "_" + counte);
	}

	public void category(String jsString) {
		try {
			myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READWRITE);
			myDataBase.beginTransaction();
			try {
				JSONArray obj = new JSONArray(jsString);
				for (int i = 0; i < obj.length(); i++) {
					JSONObject objcat = obj.getJSONObject(i);
					ContentValues values = new ContentValues();
					values.put(KEY_ID, objcat.getString("id"));
					values.put(KEY_EN, objcat.getString(KEY_EN));
					values.put(KEY_VN, objcat.getString(KEY_VN));
					myDataBase.insert("category", null, values);
				}
				count++;
				myDataBase.setTransactionSuccessful();
			} finally {
				myDataBase.endTransaction();
				myDataBase.close();
			}
		} catch (Exception e) {
			counte++;
		}
		Log.i("category", count + "_" + counte);
	}

	public void updateCategory(Cursor cursor) {
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
		myDataBase.beginTransaction();
		if (cursor.moveToFirst()) {
			do {
				int _id = cursor.getInt(0);
				ContentValues values = new ContentValues();
				String vclean = cursor.getString(2);
				vclean = vclean.replaceAll("[-+.^:,]", "");
				values.put("vclean", vclean);
				myDataBase.update("category", values, KEY_ID + " = ?", new String[] { String.valueOf(_id) });
			} while (cursor.moveToNext());
		}
		myDataBase.setTransactionSuccessful();
		myDataBase.endTransaction();
	}

	public Cursor getAllCategory(String strtext) {
		Cursor cursor = null;
		// This is a prefix match, so "ab" becomes 'ab%', quoted and with any quotes doubled by
		// sqlEscapeString.
		String selectionsub = DatabaseUtils.sqlEscapeString(strtext + '%');
		try {
			myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READWRITE);
			String selectQuery = null;
			// Blank or whitespace-only text returns every category.
			if (strtext.trim().equals("")) {
				selectQuery = "select * from category";
			} else {
				selectQuery = "select * from category where e like "
						+ selectionsub;
			}
			cursor = myDataBase.rawQuery(selectQuery, null);
			// vclean is searched only when the match on e finds no rows.
			if (cursor.getCount() <= 0) {
				cursor.close();
				selectQuery = "select * from category where vclean like "
						+ selectionsub;
				cursor = myDataBase.rawQuery(selectQuery, null);
			}
		} catch (Exception e) {
			// Returns null on any failure, so callers must check before use.
			cursor = null;
		}
		return cursor;
	}

	public Cursor getAllhandBook(int cat_id) {
		Cursor cursor = null;
		try {
			myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READWRITE);
			// cat_id is an int, so the concatenated query can only contain digits here.
			String selectQuery = "select * from handbook where cat_id="
					+ cat_id;
			cursor = myDataBase.rawQuery(selectQuery, null);
		} catch (Exception e) {
			String json = e.getMessage();
		}
		return cursor;
	}

	class loadData extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				copyDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
	}
}
