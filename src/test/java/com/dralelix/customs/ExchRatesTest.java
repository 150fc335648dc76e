package com.dralelix.customs;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.dralelix.customs.fragments.ExchRateListFragment;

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
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExchRatesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File tree;
    MainActivity main;

    @Before
    public void setUp() throws IOException {
        AppHost.freshProcess();
        // The file starts empty; each test writes its contents before opening the rates screen.
        tree = tmp.newFile("db.json");
        System.setProperty("firebase.database.file", tree.getPath());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(1000);
    }

    @After
    public void tearDown() {
        // Cleared so that AppStartTest falls back to its sample file rather than keeping this
        // test's deleted temporary file.
        System.clearProperty("firebase.database.file");
    }

    /** 57 extra currencies a00..a56 before the named ones, so that the last 60 by key drop a00 and a01. */
    private void writeRates(String usdRate) throws IOException {
        StringBuilder json = new StringBuilder("{\"currs\":{");
        // Worked case: 57 fillers plus five named keys make 62, and sorted by key a00..a56 come
        // before eur, ksa, kwt, uae, usd. The last 60 therefore run from a02 (row 0) through a56
        // (row 54), then eur at 55 up to usd at 59.
        for (int i = 0; i < 57; i++) {
            json.append(String.format(Locale.ROOT, "\"a%02d\":{\"name\":\"عملة %d\",\"exch_rate\":%d},", i, i, i));
        }
        json.append("\"usd\":{\"name\":\"دولار أمريكي\",\"exch_rate\":").append(usdRate).append("},")
                .append("\"ksa\":{\"name\":\"ريال سعودي\",\"exch_rate\":200},")
                .append("\"uae\":{\"name\":\"درهم إماراتي\",\"exch_rate\":204.5},")
                .append("\"kwt\":{\"name\":\"دينار كويتي\",\"exch_rate\":2437.5},")
                .append("\"eur\":{\"name\":\"يورو\",\"exch_rate\":812.5}}}");
        AppHost.write(tree, json.toString());
    }

    private RecyclerView openRates() {
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        // Takes the same path as a tap on the drawer entry; the short idle lets the fragment
        // transaction and the load run.
        drawer.getMenu().performIdentifierAction(R.id.nav_exch, 0);
        AppHost.idle(100);
        return (RecyclerView) main.findViewById(R.id.rvItems);
    }

    private String name(RecyclerView rates, int position) {
        return AppHost.text(AppHost.row(rates, position), R.id.grp_txtvw);
    }

    private int flag(RecyclerView rates, int position) {
        ImageView flag = (ImageView) AppHost.row(rates, position).itemView.findViewById(R.id.grp_img);
        // Compares resource ids rather than pixels: the shadow records which drawable resource the
        // flag image came from.
        return shadowOf(flag.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheLastSixtyRatesByKeyWithNamesValuesAndFlags() throws IOException {
        writeRates("750");
        RecyclerView rates = openRates();

        assertEquals(60, rates.getAdapter().getItemCount());
        assertEquals("عملة 2", name(rates, 0));
        assertEquals("عملة 56", name(rates, 54));
        assertEquals("يورو", name(rates, 55));
        // eur gets the default flag, while ksa, kwt, uae and usd each get the drawable named after
        // them.
        assertEquals(R.drawable.ic_flag_fixprice_default, flag(rates, 55));
        assertEquals(R.drawable.ksa, flag(rates, 56));
        assertEquals(R.drawable.kwt, flag(rates, 57));
        assertEquals(R.drawable.uae, flag(rates, 58));
        assertEquals("دولار أمريكي", name(rates, 59));
        assertEquals(R.drawable.usd, flag(rates, 59));
        // The integer 750 in the file is expected to show as "750.0".
        assertEquals("750.0", AppHost.text(AppHost.row(rates, 59), R.id.comp_no_tv));
    }

    @Test
    public void refreshReloadsWithoutDuplicates() throws IOException {
        writeRates("750");
        RecyclerView rates = openRates();
        // The file changes after the first load, so the row can only show 760 if the data is
        // really read again.
        writeRates("760");

        SwipeRefreshLayout.OnRefreshListener screen = (ExchRateListFragment) main.getSupportFragmentManager()
                .findFragmentByTag(ExchRateListFragment.class.getName());
        // Calls the swipe handler directly, as a pull-down would; the fragment is found by its
        // class name, which serves as its tag.
        screen.onRefresh();
        AppHost.idle(100);

        // Still 60 rows: the refresh must replace the first load's rows, not add 60 more.
        assertEquals(60, rates.getAdapter().getItemCount());
        assertEquals("760.0", AppHost.text(AppHost.row(rates, 59), R.id.comp_no_tv));
    }

    @Test
    public void emptyRatesSayNoData() throws IOException {
        // An existing but empty currs node, so the screen gets a successful read with zero
        // entries.
        AppHost.write(tree, "{\"currs\":{}}");
        RecyclerView rates = openRates();

        assertEquals(0, rates.getAdapter().getItemCount());
        assertEquals("No Data !!!", ShadowToast.getTextOfLatestToast());
    }
}
