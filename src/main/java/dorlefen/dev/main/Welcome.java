/*
 * Launch screen that makes sure the app's database is in place before MainActivity opens. If
 * DBHelper already finds the database, it moves on at once. Otherwise unzipDB extracts
 * TestGrammar.zip into the app's databases folder on a background thread, then opens MainActivity
 * when it is done.
 */
package dorlefen.dev.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import app.free.quick_test.R;

import dorlefen.dev.utils.UnzipUtility;

public class Welcome extends Activity {
    DBHelper db;
    UnzipUtility unzipUtility;
    /**
     * onCreate fills in location with the databases directory that unzipDB writes into.
     */
    String zipFile = "TestGrammar.zip", location = "";

    @SuppressLint({"InlinedApi", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        db = new DBHelper(Welcome.this);

        unzipUtility = new UnzipUtility();
        // Create database if not exists
        if (Build.VERSION.SDK_INT >= 4.2) {
             location = getApplicationInfo().dataDir + "/databases/";
        } else {
            location = "/data/data/" + getPackageName() + "/databases/";
        }
        // Welcome finishes before starting MainActivity, so back from the main screen does not
        // return here.
        if (db.checkDataBase()) {
            finish();

            Intent intent = new Intent(Welcome.this, MainActivity.class);
            startActivity(intent);
        } else {
            new unzipDB().execute("");
        }
    }

    class unzipDB extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Runs off the main thread. A failed unzip is swallowed, and onPostExecute still
                // opens MainActivity.
                unzipUtility.unzip(zipFile, location, Welcome.this);
            } catch (Exception ex) {
                ex.getMessage();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            finish();

            Intent intent = new Intent(Welcome.this, MainActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Creates the database through DBHelper on a background thread, then finishes and opens
     * MainActivity, as unzipDB does.
     */
    class copyDB extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                db.createDataBase();
            } catch (Exception ex) {
                ex.getMessage();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            finish();

            Intent intent = new Intent(Welcome.this, MainActivity.class);
            startActivity(intent);
        }

    }
}
