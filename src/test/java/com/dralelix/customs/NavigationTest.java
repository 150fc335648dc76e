/*
 * Drives MainActivity's navigation drawer under Robolectric and checks where each entry leads: the
 * website page, the about form, the share chooser, the law parts list and the news screen. Screens
 * are recognised by fragment tags equal to their class names, and started activities are read from
 * the shadow's queue. Further tests cover the drawer closing and the back-press order, the app
 * font on drawer titles and the Arabic locale. Others cover the randomly chosen in-house ad, its
 * store and browser targets, and its temporary hiding.
 */
package com.dralelix.customs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.dralelix.customs.fragments.ContactFragment;
import com.dralelix.customs.fragments.ExchRateListFragment;
import com.dralelix.customs.fragments.PartsListFragment;
import com.dralelix.customs.typeface.TypefaceFontSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    MainActivity main;

    @Before
    public void setUp() {
        AppHost.freshProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fires the entry as a tap would, then lets 100 ms of main-looper time run the resulting
     * fragment transaction.
     */
    private void choose(int entry) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        AppHost.idle(100);
    }

    private boolean showing(Class<?> screen) {
        return main.getSupportFragmentManager().findFragmentByTag(screen.getName()) != null;
    }

    @Test
    public void websiteLoadsTheCustomsSiteAndUpCloses() {
        choose(R.id.nav_web);
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        WebView page = (WebView) web.findViewById(R.id.webview);
        assertEquals("http://www.customs.gov.ye/index_ar.php", shadowOf(page).getLastLoadedUrl());
        // android.R.id.home is the toolbar's up button; selecting it must finish the web page.
        web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aboutShowsTheBoundForm() {
        choose(R.id.nav_send);

        assertTrue(showing(ContactFragment.class));
        assertEquals("\u0639\u0640\u0640\u0640\u0646 \u0627\u0644\u062a\u0637\u0628\u064a\u0642", main.getTitle().toString());
        assertNotNull(main.findViewById(R.id.title_txt));
        assertNotNull(main.findViewById(R.id.msg_txt));
        assertTrue(main.findViewById(R.id.button_action) instanceof Button);
    }

    @Test
    public void shareOffersTheStoreLink() {
        // Expects a chooser wrapping an ACTION_SEND intent, so the user picks the app to share
        // with.
        choose(R.id.nav_share);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("https://play.google.com/store/apps/details?id=com.dralelix.customs"));
    }

    @Test
    public void lawEntryWaitsForTheGuide() {
        // Right after start, before any idle, the delayed guide import has not run, so the law
        // entry shows no parts list yet.
        choose(R.id.nav_law);
        assertFalse(showing(PartsListFragment.class));

        AppHost.idle(1000);
        // Switching to rates and back makes the law entry load again, now that the guide is
        // imported.
        choose(R.id.nav_exch);
        choose(R.id.nav_law);
        assertTrue(showing(PartsListFragment.class));
        assertEquals("قــوانين وتشــريعات", main.getTitle().toString());
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as frames would. */
    private void settle(DrawerLayout drawer) {
        // Sixty steps of 16 ms, about one second of frames at 60 per second, give the closing
        // slide time to finish.
        for (int frame = 0; frame < 60; frame++) {
            AppHost.idle(16);
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerClosesAfterAChoiceAndBackGoesDrawerThenPartsThenOut() {
        AppHost.idle(1000);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        choose(R.id.nav_exch);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(showing(ExchRateListFragment.class));

        drawer.openDrawer(GravityCompat.START, false);
        // The first back only closes the open drawer and keeps the rates screen.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(showing(ExchRateListFragment.class));

        // The second back returns to the parts list and shows the back_press toast instead of
        // leaving.
        main.onBackPressed();
        AppHost.idle(100);
        assertTrue(showing(PartsListFragment.class));
        assertEquals(main.getString(R.string.back_press), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The third back, right after that warning, finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerEntriesUseTheAppFontAndScreensAreArabic() {
        MenuItem law = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_law);
        Spanned title = (Spanned) law.getTitle();
        // Exactly one TypefaceFontSpan must cover the law entry's title.
        assertEquals(1, title.getSpans(0, title.length(), TypefaceFontSpan.class).length);
        assertEquals("ar", main.getResources().getConfiguration().locale.getLanguage());
    }

    /** The main screen picks the in-house button for 4 random values in 10; start until it does. */
    private View inHouseAdButton() {
        // At 4 in 10 per start, 60 starts in a row without the button happen with probability
        // 0.6^60, about 5 in 10^14.
        for (int start = 0; start < 60; start++) {
            View button = main.findViewById(R.id.ads_but);
            if (button != null) {
                return button;
            }
            // Whenever the in-house button is absent, the ad area must stay hidden.
            assertEquals(View.GONE, main.findViewById(R.id.adView_layout).getVisibility());
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        throw new AssertionError("the in-house button never showed");
    }

    @Test
    public void inHouseAdOpensTheStoreAppThenTheWebPage() {
        View button = inHouseAdButton();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView_layout).getVisibility());

        button.performClick();
        // The first click asks for the store app through the market scheme.
        assertEquals("market://details?id=com.sky.saleapp", shadowOf(main).getNextStartedActivity().getDataString());

        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=com.sky.saleapp");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // A browser is registered for the web page and activity checks are switched on, so the
        // market intent no longer resolves and the click falls back to the page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        button.performClick();
        assertEquals(page, shadowOf(main).getNextStartedActivity().getData());
        // Only the web page was started; the unresolved store intent left nothing else in the
        // queue.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void adAreasStayHiddenAndRemoveAdsHidesForTwentyOneSeconds() {
        inHouseAdButton();
        View adArea = main.findViewById(R.id.adView_layout);
        // Remove-ads hides the area at once, and 21 s later it is visible again.
        main.findViewById(R.id.remove_ads_icon).performClick();
        assertEquals(View.GONE, adArea.getVisibility());
        AppHost.idle(21000);
        assertEquals(View.VISIBLE, adArea.getVisibility());

        // After another second the news screen opens, and its own ad area stays hidden.
        AppHost.idle(1000);
        choose(R.id.nav_news);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, news.findViewById(R.id.adView_layout).getVisibility());
    }
}
