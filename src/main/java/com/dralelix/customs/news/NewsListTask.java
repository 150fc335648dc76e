/*
 * Downloads the customs news list page, saves each news block found on it through the
 * application's database helper, and reports a status string to a ListCallback. The constructor
 * also marks the news store as created in ImportFlags. doInBackground returns "1" after processing
 * at least one block and a "-1:"-prefixed message otherwise. onPostExecute passes that string to
 * the listener on the UI thread.
 */
package com.dralelix.customs.news;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.dralelix.customs.CustomsApplication;
import com.dralelix.customs.CustomsDbHelper;
import com.dralelix.customs.ImportFlags;

import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class NewsListTask extends AsyncTask<Object, Object, Object> {


    String listText = "";

    public ListCallback listener = null;

    Context context;
    Activity activity;

    CustomsDbHelper newsStore;

    /**
     * Flips the news-created flag from "0" to "1" on construction, before any download runs or
     * succeeds.
     */
    public NewsListTask(ListCallback listener, Context context, Activity activity) {
        this.listener = listener;
        this.activity = activity;
        this.context = context;
        this.newsStore = CustomsApplication.getInstance().getDatabase();

        if (ImportFlags.getNewsCreated(context).equalsIgnoreCase("0")) {
            ImportFlags.setNewsCreated(context, "1");
        }

    }


    private String buildListUrl() {
        return "http://customs.gov.ye/news2.php";
    }

    private String getBaseUrl() {
        return "http://customs.gov.ye";
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        Document doc = null;
        try {
            // HTTP error statuses do not throw here, so an error page is parsed like any other
            // page.
            doc = Jsoup.connect(buildListUrl()).timeout(15000).ignoreHttpErrors(true).get();

            Iterator<Element> allNews = doc.getElementsByClass("TxtLayoutMain").iterator();

            // A page without any news item (an error page, say) ends in the error return below.
            if (allNews.hasNext()) {

                Element news = null;

                while (allNews.hasNext()) {

                    news = allNews.next();

                    // Each text() joins the text of every matching element inside the block, so a
                    // block with two title elements yields both titles in one string.
                    String tmpNewsId = news.getElementsByClass("news_id").text();
                    String tmpNewsTitle = news.getElementsByClass("title").text();
                    String tmpNewsDetail = news.getElementsByClass("detail").text();
                    String tmpNewsDate = news.getElementsByClass("time").text();
                    // attr on the matched set returns the src of the first image that has one, or
                    // an empty string.
                    String tmpNewsFileUrl = news.getElementsByTag("img").attr("src").trim();
                    tmpNewsFileUrl = getBaseUrl() + "/" + tmpNewsFileUrl;


                    // A failing save ends the loop through the catch, leaving the blocks before it
                    // already saved.
                    newsStore.saveNews(tmpNewsId.trim(), tmpNewsTitle.trim(), tmpNewsDetail.trim(), tmpNewsDate.trim(), tmpNewsFileUrl);

                }

                return "1";
            }

        } catch (Exception ex) {

            return "-1:" + ex.getLocalizedMessage();
        }

        return "-1: Error Reading news";
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        listener.onListLoaded(o.toString());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    public interface ListCallback {
        public void onListLoaded(String result);
    }
}
