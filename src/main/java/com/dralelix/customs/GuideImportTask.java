/*
 * Loads the customs guide CSV asset into customs_guide on a background thread while a modal
 * progress dialog shows how much is done. onPreExecute registers the task in CustomsApplication
 * and shows the dialog. doInBackground runs importCsv, which inserts each line and commits every
 * 41 rows. onPostExecute passes the "1" or "-1" result to finishImport, which closes the dialog
 * and, on success, sets the imported flag and notifies a FragmentHost activity.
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

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GuideImportTask extends AsyncTask
{
	Context		context;
	Activity	activity;
	SQLiteOpenHelper	dbHelper;
	private ProgressDialog	progressDialog;
	
	public GuideImportTask(Context context, Activity activity)
	{
		this.context = context;
		this.activity = activity;
		dbHelper = CustomsApplication.getInstance().getDatabase();
	}
	
	File	csvFile		= null;
	/**
	 * insertedCount is read by the progress Runnables on the UI thread; batchCount counts the rows
	 * since the last commit.
	 */
	int		insertedCount	= 0;
	int		batchCount		= 0;
	
	/**
	 * Reads each asset line as cp1256, splits it on commas into eleven fields and writes it as one
	 * INSERT, with the id unquoted and the other fields in single quotes. A line with fewer than
	 * eleven fields throws, which sends the run to the failure branch.
	 */
	protected String importCsv(String... params)
	{
		
		AssetManager am = context.getAssets();
		BufferedReader reader = null;
		try
		{
			InputStream is = am.open("customs_guaide_n.csv");
			reader = new BufferedReader(new InputStreamReader(is,"cp1256"));
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		SQLiteDatabase d = dbHelper.getWritableDatabase();

		String sql = "INSERT INTO " + "customs_guide" + " ("
				+ "id, part, key, article, sec_L1,sec_L2,sec_L3,art_no,txt,law,rem" + ") values(";

		String line;

		d.beginTransaction();

		try
		{

			while ((line = reader.readLine()) != null)
			{
				StringBuilder sb = new StringBuilder(sql);
				String columns[] = line.split(",");
				sb.append(columns[0] + ",'");
				sb.append(columns[1] + "','");
				sb.append(columns[2] + "','");
				sb.append(columns[3] + "','");
				sb.append(columns[4] + "','");
				sb.append(columns[5] + "','");
				sb.append(columns[6] + "','");
				sb.append(columns[7] + "','");
				sb.append(columns[8] + "','");
				sb.append(columns[9] + "','");
				sb.append(columns[10] + "'");
				sb.append(");");

				batchCount++;
				insertedCount++;

				d.execSQL(sb.toString());

				// commit in batches and report progress
				if (batchCount > 40)
				{
					// The check batchCount > 40 means a commit every 41 rows. A new transaction
					// opens right after each commit, so later inserts stay batched.
					batchCount = 0;

					d.setTransactionSuccessful();
					d.endTransaction();
					d.beginTransaction();

					Thread.sleep(100);

					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// Scales the inserted count against 791 as a percentage: after 41
							// rows, 100.0 * 41 / 791 is about 5.18, which is shown as 5.
							int prc = (int) (100.0 * insertedCount / (791));
							progressDialog.setProgress(prc);
						}
					});

				}
			}

			// Commits the last partial batch, which holds fewer than 41 rows.
			d.setTransactionSuccessful();
			d.endTransaction();

			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					

				}
			});
			
			return "1";
			
		} catch (final Exception e)
		{
			// Rows from batches committed before the failure stay in customs_guide. The imported
			// flag stays "0", so the helper constructor drops them the next time it runs.
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(context, "File fail to build :" + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
			return "-1";
		} finally
		{
			// A failure leaves the current batch uncommitted; the asset is closed either way.
			if (d.inTransaction())
				d.endTransaction();
			try
			{
				reader.close();
			} catch (Exception ex)
			{
			}
		}

	}
	
	
	@Override
	protected void onPreExecute()
	{	
		// Keeps a static reference to this task in CustomsApplication.
		CustomsApplication.importTask = this;
		// prepare progress bar
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle("\u062d\u0640\u0640\u0627\u0631\u064a \u062a\u0647\u064a\u0626\u0629 \u0627\u0644\u0642\u0627\u0646\u0640\u0640\u0640\u0648\u0646");
			progressDialog.setMessage("\u0627\u0644\u0631\u062c\u0640\u0640\u0627\u0621 \u0627\u0644\u0627\u0646\u062a\u0640\u0640\u0640\u0638\u0627\u0631...");
			// The user can't dismiss the dialog; only finishImport closes it.
			progressDialog.setCancelable(false);
			progressDialog.setIcon(android.R.drawable.ic_dialog_alert);
			
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			progressDialog.show();

	}
	
	@Override
	protected Object doInBackground(Object[] params)
	{
		// Runs off the UI thread. The String result reaches onPostExecute as an Object and is cast
		// back there.
		return importCsv();
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		finishImport((String) result);
	}
	
	
	protected void finishImport(String res)
	{
		
		if (progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		
		// On completion the imported flag is set to "1", so the constructor stops clearing
		// customs_guide. A failed import ("-1") leaves it "0", so the next start imports again.
		if (res.equals("1"))
		{
			ImportFlags.setImported(context, "1");
			
			// Only an activity that implements FragmentHost is told of success, and it receives
			// "1".
			if (activity instanceof FragmentHost)
			{
				((FragmentHost) activity).showStatus(res);
				
			}
			
		
		} else
		{
			Toast.makeText(context, "File fail to build", Toast.LENGTH_SHORT).show();
		}
		
	}
}
