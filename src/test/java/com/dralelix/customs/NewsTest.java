/*
 * Robolectric tests of the news screen from end to end. Each test starts a fresh process and
 * serves a JSON feed file through AppHost. It then starts MainActivity, waits out the automatic
 * download and opens NewsActivity from the drawer. The `site` file is shared, so a test that
 * rewrites it before download() changes what the next fetch returns. Tests then check RecyclerView
 * rows, the article detail view, finishing and toasts.
 */
package com.dralelix.customs;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Only ITEM_12 has an "article" field; ITEM_14 lacks one, which the article test uses to show
     * that the detail keeps the title.
     */
    static final String ITEM_12 = "{\"id\":\"12\",\"title\":\"افتتاح منفذ جمركي جديد\",\"detail\":\"تفاصيل الافتتاح\","
            + "\"date\":\"2026-11-20\",\"image\":\"images/n12.png\",\"article\":\"نص خبر الافتتاح كاملا\"}";
    static final String ITEM_14 = "{\"id\":\"14\",\"title\":\"ورشة عمل للمخلصين\",\"detail\":\"تفاصيل الورشة\","
            + "\"date\":\"2026-11-15\",\"image\":\"images/n14.png\"}";
    /**
     * ITEM_15 is served only after setUp, so its row appearing proves a refresh.
     */
    static final String ITEM_15 = "{\"id\":\"15\",\"title\":\"تعديل رسوم الخدمات\",\"detail\":\"تفاصيل التعديل\","
            + "\"date\":\"2026-12-01\",\"image\":\"images/n15.png\"}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File site;
    NewsActivity news;

    /** First start (imports, then the news download 3.5 s after onStart), then the news screen from the drawer. */
    @Before
    public void setUp() throws IOException {
        AppHost.freshProcess();
        site = AppHost.write(tmp.newFile("news.json"), "[" + ITEM_12 + "," + ITEM_14 + "]");
        AppHost.startSite(site);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 4000 ms covers the 3.5 s download delay with some margin, so the list already holds both
        // feed items.
        AppHost.idle(4000);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_news, 0);
        // Under Robolectric the drawer action only records the start intent, so the test builds
        // NewsActivity from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        AppHost.idle(100);
    }

    @After
    public void tearDown() {
        AppHost.stopSite();
    }

    private RecyclerView list() {
        return (RecyclerView) news.findViewById(R.id.rvItems);
    }

    private String title(int position) {
        return AppHost.text(AppHost.row(list(), position), R.id.feed_item_title);
    }

    private void download() {
        // The floating button starts a new download of `site`; the 500 ms idle lets it finish and
        // the list rebind.
        news.findViewById(R.id.fab).performClick();
        AppHost.idle(500);
    }

    @Test
    public void downloadedNewsAreStoredListedAndRefreshed() throws IOException {
        assertEquals(2, list().getAdapter().getItemCount());
        RecyclerView.ViewHolder first = AppHost.row(list(), 0);
        assertEquals("افتتاح منفذ جمركي جديد", AppHost.text(first, R.id.feed_item_title));
        // The feed's "detail" text is shown in the feed_item_user_name_link view, not a separate
        // detail view.
        assertEquals("تفاصيل الافتتاح", AppHost.text(first, R.id.feed_item_user_name_link));
        assertEquals("2026-11-20", AppHost.text(first, R.id.feed_item_date_submitted));

        AppHost.write(site, "[" + ITEM_12 + "," + ITEM_14 + "," + ITEM_15 + "]");
        download();

        assertEquals(3, list().getAdapter().getItemCount());
        // The third item appears after the two already stored, at position 2.
        assertEquals("تعديل رسوم الخدمات", title(2));
    }

    @Test
    public void articleLoadsIntoTheDetailAndAPageWithoutItKeepsTheTitle() {
        // feed_item_interested opens the detail; 700 ms gives the article text time to load.
        AppHost.row(list(), 0).itemView.findViewById(R.id.feed_item_interested).performClick();
        AppHost.idle(700);
        // With an article present, the detail's title view holds the article text, not the title.
        assertEquals("نص خبر الافتتاح كاملا", ((TextView) news.findViewById(R.id.feed_item_title)).getText().toString());

        news.onBackPressed();
        AppHost.idle(100);
        AppHost.row(list(), 1).itemView.findViewById(R.id.feed_item_interested).performClick();
        AppHost.idle(700);
        assertEquals("ورشة عمل للمخلصين", ((TextView) news.findViewById(R.id.feed_item_title)).getText().toString());

        news.onBackPressed();
        AppHost.idle(100);
        assertEquals(2, list().getAdapter().getItemCount());
        // leaving an article before its text is fetched
        AppHost.row(list(), 0).itemView.findViewById(R.id.feed_item_interested).performClick();
        AppHost.idle(100);
        news.onBackPressed();
        // The late fetch completes after the detail is gone; the test passes if nothing fails
        // here.
        AppHost.idle(700);
        news.onBackPressed();
        // Only one more back is needed to finish, so the previous back returned to the list.
        assertTrue(news.isFinishing());
    }

    @Test
    public void theListShowsTheFifteenNewestOfMoreStoredItems() throws IOException {
        StringBuilder items = new StringBuilder();
        // Ids 20 to 35 make 16 items, one more than the list shows.
        for (int id = 20; id < 36; id++) {
            items.append(items.length() == 0 ? "[" : ",").append("{\"id\":\"").append(id)
                    .append("\",\"title\":\"خبر ").append(id).append("\",\"detail\":\"-\",\"date\":\"-\",\"image\":\"-\"}");
        }
        AppHost.write(site, items + "]");
        download();

        assertEquals(15, list().getAdapter().getItemCount());
        // The list shows 15 of the 16 items: id 20 is dropped, and ids 21 to 35 appear in
        // ascending order.
        assertEquals("خبر 21", title(0));
        assertEquals("خبر 35", title(14));
    }

    @Test
    public void siteDownKeepsTheStoredRows() {
        // With the site stopped the download fails, which the app reports with a toast starting
        // "ERROR:-1".
        AppHost.site.stop();
        download();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR:-1"));
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("ورشة عمل للمخلصين", title(1));
    }
}
