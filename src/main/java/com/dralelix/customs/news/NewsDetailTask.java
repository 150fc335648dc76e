/*
 * Fetches one news page by id from the customs site and returns the text of its first element with
 * class intro to a DetailCallback. doInBackground runs the request on a worker thread with a 15
 * second timeout. onPostExecute passes its string result, or a "-1:"-prefixed error, to the
 * listener on the UI thread.
 */
package com.dralelix.customs.news;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class NewsDetailTask extends AsyncTask<Object, Object, Object> {

    String newsId;
    String detailText = "";
    String result = "-1";
     public DetailCallback listener = null;

    Context context;
    Activity activity;

    /**
     * The id is trimmed before it is put into the URL; a null id throws here.
     */
    public NewsDetailTask(DetailCallback listener, Context context, Activity activity, String newsId) {
        this.listener = listener;
        this.activity = activity;
        this.context = context;
        this.newsId = newsId.trim();
    }


    private String buildDetailUrl() {

        return "http://customs.gov.ye/news_show2.php?id=" + newsId;
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            Document doc = Jsoup.connect(buildDetailUrl()).timeout(15000).userAgent("Mozilla").get();

            // When no element has class intro, first() gives null, so text() throws and the catch
            // below reports it like a network error.
            Element detail = doc.getElementsByClass("intro").first();
            result = detail.text();

        } catch (final Exception ex) {
            // The toast is posted to the UI thread because this catch runs on the worker thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {

                    }
                }
            });
            return "-1:" + ex.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // listener has to be set before the task finishes; the string starts with -1: on failure.
        listener.onDetailLoaded(o.toString());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    public interface DetailCallback {
        void onDetailLoaded(String result);
    }
}
