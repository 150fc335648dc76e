/*
 * Shows the remarks for the item whose id the host activity received as the HSID extra. The
 * instance is retained, and its view is inflated once and reused. While the text view is empty, it
 * shows a progress bar and, after 500 ms, runs NotesLoadTask. That task calls getRemarks on the
 * application database off the main thread, then returns the result on the main thread through a
 * NewsListTask.ListCallback, which sets the text and hides the progress bar. A query failure
 * arrives as text beginning with "-1:" and is displayed as it is.
 */
package com.dralelix.customs;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralelix.customs.news.NewsListTask;
import com.dralelix.customs.typeface.FontUtils;

public class TarNotesActivityFragment extends Fragment {
TextView noteText ;

View rootView;

ProgressBar progressBar;
NotesLoadTask loadTask;
String noteId = null;
/**
 * Created with the fragment on the main thread, so delayed loads run there. onDestroy clears
 * everything it has queued.
 */
Handler handler = new Handler();
public TarNotesActivityFragment() {
}
/**
 * Loading, and its progress bar, happen only while the text is empty, so a retained instance that
 * already shows remarks does not query again. The 500 ms delay postpones the load until after the
 * screen is drawn.
 */
@Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    try{
        if (TextUtils.isEmpty(noteText.getText().toString()))
        {
         progressBar.setVisibility(View.VISIBLE);
         handler.postDelayed(new Runnable() {
           @Override
           public void run() {
               // Load data.
           loadTask = new NotesLoadTask(new NewsListTask.ListCallback() {
                  @Override
                  public void onListLoaded(String loadData) {
                   noteText.setText(loadData);

                   progressBar.setVisibility(View.GONE);
                  }
               },
            getActivity().getApplicationContext(),
               getActivity()
              );
            loadTask.execute("");
                  }
        }, 500);
        }
    } catch(Exception e){
        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
    }
}
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Let us retain whatever state exists.
    setRetainInstance(true);
    // Because the instance is retained, onCreate runs once, and noteId keeps the first id across
    // activity recreations.
    this.noteId = getActivity().getIntent().getExtras().getString("HSID");
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
   Bundle savedInstanceState) {
    // Inflate the layout. We only inflate it once.
    if (rootView == null) {
        // The reused view keeps its loaded text, which is what lets onActivityCreated skip a
        // second query.
        rootView = inflater.inflate(R.layout.fragment_tar_notes, container,
            false);
    }

    noteText = (TextView) rootView.findViewById(R.id.feed_item_title);
    progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
    try
    {
      // If the typeface cannot be loaded, the text keeps its default font.
      noteText.setTypeface(FontUtils.getTypeface(getActivity().getApplicationContext()));
    }
    catch (Exception e)
    {

    }
    return rootView;
}

@Override
public void onDestroy() {
    super.onDestroy();
    // A load still waiting for its delay would run without an activity.
    handler.removeCallbacksAndMessages(null);
    try
    {
loadedText = null;
    }
    catch (Exception e)
    {
    }
}
/**
 * Written by the background task and returned as its result. onDestroy sets it to null.
 */
String loadedText="";
class NotesLoadTask
    extends AsyncTask<Object, Object, Object>
  {
    CustomsDbHelper noteService;
        public NewsListTask.ListCallback listener = null;
        String defaultText="";
        Context context;
        Activity activity;

        public NotesLoadTask(NewsListTask.ListCallback callback,Context context,Activity activity)
        {
             this.listener = callback;
             this.activity = activity;
             this.context = context;
             // The database helper is taken from the application singleton when the task is
             // constructed, on the main thread.
             this.noteService = CustomsApplication.getInstance().getDatabase();
        }

      /**
       * Runs off the main thread. An exception is turned into text, such as
       * "-1:java.lang.NullPointerException", which then appears as the note.
       */
      protected Object doInBackground(Object... args)
      {

        try
		{
			TarNotesActivityFragment.this.loadedText = this.noteService.getRemarks(TarNotesActivityFragment.this.noteId);
			return TarNotesActivityFragment.this.loadedText;
		}
		catch (Exception e)
		{
			return "-1:" + e.toString();
		}

      }
       /**
        * Runs on the main thread, so the callback may update views. The result is passed on as a
        * string.
        */
       protected void onPostExecute(Object result)
      {
         super.onPostExecute(result);
         this.listener.onListLoaded(result.toString());
      }

      protected void onPreExecute()
      {
        super.onPreExecute();
      }

    }
}
