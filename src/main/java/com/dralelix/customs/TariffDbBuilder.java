/*
 * Background task that fills the tar_all table from a bundled pipe-separated text asset while a
 * horizontal progress dialog is shown. onPreExecute builds the dialog and registers the task with
 * CustomsApplication, doInBackground runs importTariff through importInBackground, and
 * onPostExecute hands the "1" or "-1" result to showResult. importTariff inserts one row per line
 * inside transactions that are committed once more than 60 rows have accumulated. It posts
 * progress and error toasts to the UI thread, and counters shared between the worker and those
 * posted runnables track the progress. On success the tariff-imported flag is set and a
 * FragmentHost activity is told.
 */
package com.dralelix.customs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

public class TariffDbBuilder extends AsyncTask<String, String, String> {
    File tariffFile = null;
    Activity activity;
    Context context;
    /**
     * Database helper taken from the application singleton; importTariff writes through its
     * writable database.
     */
    SQLiteOpenHelper dbHelper;
    /**
     * Created in onPreExecute on the UI thread and used by the runnables importTariff posts, so
     * the task has to be started through execute rather than by calling importTariff directly.
     */
    private ProgressDialog progressDialog;
    /**
     * Rows whose statement was fully built, counted before execSQL runs, so a row whose insert
     * fails still counts; drives the progress percentage.
     */
    int processedCount = 0;
    /**
     * Rows counted since the last commit; reset to zero at each commit.
     */
    int batchCount = 0;
    /**
     * Rows whose insert succeeded; shown in the progress message and in the per-row error toast.
     */
    int lineCount = 0;

    /**
     * Keeps the context for assets and toasts, and the activity for posting to the UI thread and
     * for the FragmentHost callback.
     */
    public TariffDbBuilder(Context c, Activity a) {
        context = c;
        activity = a;
        dbHelper = CustomsApplication.getInstance().getDatabase();

    }

    /**
     * Returns "1" once every line has been read and the last transaction committed, or "-1" if
     * anything escapes the per-row handler; failures inside that handler are only toasted and
     * skipped. The counters are reset first so progress starts from zero.
     */
    public String importTariff() {

        batchCount = 0;
        lineCount = 0;
        processedCount = 0;
        // Counters and the dialog are used from the worker thread, so dialog changes are posted to
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setProgress(0);
                progressDialog.setTitle("جاري تهئية بنــود التعريفه الجـــمركيه...");
            }
        });

        AssetManager assetManager = context.getAssets();
        // Sixteen target columns, matched by position to fields 0 to 15 of each line; ID is
        // inserted unquoted and every other field as quoted text.
        String column = "ID , SEC , CHAPTER , ITEM , HS , HASH , KEY_SEC , KEY_SEC_REM , KEY_CH , KEY_C_REM , KEY_ITEM , KEY_HS , ARDES , ENDES , RATE , UNIT";
        String table = "tar_all";

        Scanner lineScanner = null;
        try {
            // If the asset cannot be opened, lineScanner stays null and the first next() call
            // below throws, which lands in the outer catch and returns "-1".
            InputStream inputStream = assetManager.open("tar_eng_arb2.txt");

            lineScanner = new Scanner(new InputStreamReader(inputStream, "UTF-8"));
            // Tokens end at CRLF, so each token is one line of a CRLF file; lines ending in a bare
            // LF are not split apart.
            lineScanner.useDelimiter("\r\n");

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        SQLiteDatabase liteDatabase = dbHelper.getWritableDatabase();

        String sqlStatement = "INSERT INTO " + table + " (" + column + ") values(";

        String[] columns = null;
        // A transaction stays open for the whole loop; each batch commit closes it and opens a new
        // one.
        liteDatabase.beginTransaction();
        try {
            // the first line of the file is skipped
            lineScanner.next();
            while (true) {
                boolean ok = lineScanner.hasNext();
                if (ok) {
                    StringBuilder statement = new StringBuilder(sqlStatement);
                    String row = lineScanner.next();
                    // Fields are pipe-separated; split drops trailing empty strings, so a line
                    // whose last field is empty yields 15 fields rather than 16.
                    columns = row.split("\\|");
                    try {
                        statement.append(columns[0] + ",");
                        // Each text field has semicolons and commas turned into hyphens and both
                        // quote characters removed, so no value can close its single-quoted
                        // literal; for example A,B'C becomes A-BC. Each append ends with the
                        // opening quote of the next field.
                        statement.append("'" + columns[1].replaceAll(";", "-").replaceAll(",", "-").replaceAll("\"", "").replaceAll("'", "") + "'," + "'");
                        statement.append(columns[2].replaceAll(";", "-").replaceAll(",", "-").replaceAll("\"", "").replaceAll("'", "") + "'," + "'");
                        statement.append(columns[3].replaceAll(";", "-").replaceAll(",", "-").replaceAll("\"", "").replaceAll("'", "") + "'," + "'");
                        statement.append(columns[4].replaceAll(";", "-").replaceAll(",", "-").replaceAll("\"", "").replaceAll("'", "") + "'," + "'");
                        statement.append(columns[5].replaceAll(";", "-").replaceAll(",", "-").replaceAll("\"", "").replaceAll("'", "") + "'," + "'");
                        statement.append(columns[6].replaceAll(";", "-").replaceAll(",", "-").replaceAll("\"", "").replaceAll("'", "") + "'," + "'");
                        statement.append(columns[7].replaceAll(";", "-").replaceAll(",", "-").replaceAll("\"", "").replaceAll("'", "") + "'," + "'");
                        statement.append(columns[8].replaceAll(";", "-").replaceAll(",", "-").replaceAll("\"", "").replaceAll("'", "") + "'," + "'");
                        statement.append(columns[9].replaceAll(";", "-").replaceAll(",", "-").replaceAll("\"", "").replaceAll("'", "") + "'," + "'");
                        statement.append(columns[10].replaceAll(";", "-").replaceAll(",", "-").replaceAll("\"", "").replaceAll("'", "") + "'," + "'");
                        statement.append(columns[11].replaceAll(";", "-").replaceAll(",", "-").replaceAll("\"", "").replaceAll("'", "") + "'," + "'");
                        statement.append(columns[12].replaceAll(";", "-").replaceAll(",", "-").replaceAll("\"", "").replaceAll("'", "") + "'," + "'");
                        // Field 13 keeps double quotes; only semicolons, commas and single quotes
                        // are changed.
                        statement.append(columns[13].replaceAll(";", "-").replaceAll(",", "-").replaceAll("'", "") + "'," + "'");
                        statement.append(columns[14].replaceAll(";", "-").replaceAll(",", "-").replaceAll("\"", "").replaceAll("'", "") + "'," + "'");
                        // A missing last field throws here, and the fallback closes the already
                        // opened literal as ' ', so UNIT becomes a single space.
                        try {
                            statement.append(columns[15].replaceAll(";", "-").replaceAll(",", "-").replaceAll("\"", "").replaceAll("'", "") + "'");
                        } catch (Exception e) {
                            statement.append(" '");
                        }
                        statement.append(");");
                        // Both counters rise before execSQL, so a failing insert still counts
                        // toward the batch and the progress, but not toward lineCount.
                        batchCount++;
                        processedCount++;
                        liteDatabase.execSQL(statement.toString());
                        lineCount++;
                    } catch (Exception e) {
                        final Exception exp = e;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // lineCount is read when the toast runs, so it may already include
                                // later rows.
                                Toast.makeText(activity, "Error at line :" + (lineCount) + " :" + exp.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        continue;
                    }

                    // commit in batches and report progress
                    if (batchCount > 60) {
                        batchCount = 0;
                        // Commits the rows so far and opens a new transaction; because batchCount
                        // restarts at zero, this happens on every 61st counted row.
                        liteDatabase.setTransactionSuccessful();
                        liteDatabase.endTransaction();
                        liteDatabase.beginTransaction();
                        // An interrupt during this pause is caught by the outer catch and ends the
                        // import with "-1".
                        Thread.sleep(100);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                double total = 10803;
                                // 100 * processedCount is integer arithmetic, then divided as a
                                // double; for example 61 rows give 6100 / 10803 ≈ 0.56, shown as
                                // 0, and 5402 rows give about 50.005, shown as 50.
                                double prec = (100 * processedCount / total);


                                progressDialog.setProgress((int) prec);
                                progressDialog.setMessage(lineCount + " سجــل من  10803");
                            }
                        });
                    }


                } else {
                    break;
                }

            }

            // Commits the rows added after the last batch commit; reached only once hasNext
            // returns false.
            liteDatabase.setTransactionSuccessful();
            liteDatabase.endTransaction();

            try {
                lineScanner.close();
            } catch (Exception ex) {

            }

            // Reported as success even when some rows were skipped by the inner handler.
            return "1";

        } catch (final Exception e) {

            // batchCount here is the row count of the open batch, not a line number in the file;
            // rows committed by earlier batches stay in the table.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "Error at line :" + (batchCount) + " :" + e.toString(), Toast.LENGTH_LONG).show();
                }
            });
            // The batch in progress is rolled back and the file released.
            if (liteDatabase.inTransaction())
                liteDatabase.endTransaction();
            try {
                lineScanner.close();
            } catch (Exception ex) {

            }

            return "-1";
        }


    }

    /**
     * Runs on the UI thread before doInBackground, so the dialog exists before importTariff posts
     * updates; its 0 to 100 range matches the percentage computed there, and it cannot be
     * cancelled by the user.
     */
    @Override
    protected void onPreExecute() {
        CustomsApplication.importTask = this;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("جاري تهئية بنــود التعريفه الجـــمركيه...");
        progressDialog.setMessage("الرجــاء الانتـــظار...");
        progressDialog.setCancelable(false);
        progressDialog.setIcon(android.R.drawable.ic_dialog_alert);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    /**
     * Dismisses the dialog, then branches on the result: "1" sets the tariff-imported flag to "1"
     * and reports to a FragmentHost activity, while an empty or any other value shows the failure
     * toast and reports the same way.
     */
    protected void showResult(String result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (result.length() == 0) {
            Toast.makeText(context, "File fail to build Tariff" + result, Toast.LENGTH_SHORT).show();
            if (activity instanceof FragmentHost) {
                FragmentHost callback = (FragmentHost) activity;
                callback.showMessage(result);
            }
        } else {
            if (result.equalsIgnoreCase("1")) {
                ImportFlags.setTariffImported(context, "1");
                if (activity instanceof FragmentHost) {
                    FragmentHost callback = (FragmentHost) activity;
                    callback.showMessage(result);
                    // The success toast is shown only when the activity implements FragmentHost.
                    Toast.makeText(activity, "Tariff DB is created ...", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "File fail to build Tariff" + result, Toast.LENGTH_SHORT).show();
                if (activity instanceof FragmentHost) {
                    FragmentHost callback = (FragmentHost) activity;
                    callback.showMessage(result);
                }
            }
        }

    }

    /**
     * Maps the result of importTariff so that any value other than "-1" becomes "1".
     */
    protected String importInBackground(String... params) {
        String importResult = this.importTariff();

        if (importResult.equalsIgnoreCase("-1")) return "-1";

        return "1";
    }

    @Override
    protected String doInBackground(String... params) {
        return importInBackground(params);
    }

    @Override
    protected void onPostExecute(String s) {
        showResult(s);
    }
}
