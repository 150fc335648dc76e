/*
 * Robolectric tests of the tariff browser opened from MainActivity's drawer. The browser has a
 * two-row section list and a chapter list per section. Chapter headers collapse, heading rows are
 * red without a rate, and tariff lines are black with a rate. Each section also has a notes screen
 * that needs a network. Each test starts a fresh process and idles 1000 ms after MainActivity
 * setup. openTariffFromDrawer keeps the controller in tariffScreen so a test can recreate the
 * activity. The last test calls CustomsDbHelper directly to fix which rows getItems returns and
 * how getRemarks joins its texts.
 */
package com.dralelix.customs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelix.customs.fragments.TarFragment;
import com.dralelix.customs.models.TarItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TariffTest {
    /**
     * Expected both as the first row of the section list and as the activity title once that
     * section is open.
     */
    static final String SECTION_01 = "القسم الأول: حيوانات حية ومنتجات المملكة الحيوانية";

    MainActivity main;
    ActivityController<TarActivity> tariffScreen;

    @Before
    public void firstStart() {
        AppHost.freshProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(1000);
    }

    private TarActivity openTariffFromDrawer() {
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_tar, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails early if the drawer item starts some other activity, before TarActivity is built
        // from the intent.
        assertEquals(TarActivity.class.getName(), intent.getComponent().getClassName());
        tariffScreen = Robolectric.buildActivity(TarActivity.class, intent).setup();
        AppHost.idle(100);
        return tariffScreen.get();
    }

    private RecyclerView list(TarActivity tariff) {
        return (RecyclerView) tariff.findViewById(R.id.rvItems);
    }

    /**
     * Returns the resource id the header's arrow drawable was created from, so a test can tell the
     * up arrow from the down arrow.
     */
    private int arrow(RecyclerView.ViewHolder header) {
        ImageView arrow = (ImageView) header.itemView.findViewById(R.id.imgArrow);
        return shadowOf(arrow.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sectionsChaptersLinesCollapseAndNotes() {
        TarActivity tariff = openTariffFromDrawer();
        RecyclerView sections = list(tariff);
        assertEquals(2, sections.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = AppHost.row(sections, 0);
        assertEquals(SECTION_01, AppHost.text(first, R.id.grp_txtvw));

        first.itemView.performClick();
        AppHost.idle(100);
        assertEquals(SECTION_01, tariff.getTitle().toString());
        RecyclerView chapters = list(tariff);
        // Section 01 shows chapter headers, red headings and tariff lines together: 10 rows with
        // every chapter expanded.
        assertEquals(10, chapters.getAdapter().getItemCount());
        RecyclerView.ViewHolder header = AppHost.row(chapters, 0);
        assertEquals("الفصل 01: حيوانات حية", AppHost.text(header, R.id.grp_txtvw));
        RecyclerView.ViewHolder heading = AppHost.row(chapters, 1);
        assertEquals("0101 :خيول وحمير وبغال حية", AppHost.text(heading, R.id.grp_txtvw));
        assertEquals(Color.RED, ((TextView) heading.itemView.findViewById(R.id.grp_txtvw)).getCurrentTextColor());
        // Heading rows hide the rate view; only tariff lines show a rate.
        assertEquals(View.GONE, heading.itemView.findViewById(R.id.rate_tv).getVisibility());
        RecyclerView.ViewHolder line = AppHost.row(chapters, 2);
        assertEquals("0101.21 00 :خيول أصيلة للتربية", AppHost.text(line, R.id.grp_txtvw));
        assertEquals(Color.BLACK, ((TextView) line.itemView.findViewById(R.id.grp_txtvw)).getCurrentTextColor());
        assertEquals("5%", AppHost.text(line, R.id.rate_tv));
        // Chapter 02's header sits at position 5, so rows 1 to 4 belong to chapter 01.
        assertEquals("الفصل 02: لحوم وأحشاء صالحة للأكل", AppHost.text(AppHost.row(chapters, 5), R.id.grp_txtvw));

        header.itemView.performClick();
        // Collapsing chapter 01 hides its four rows (10 − 4 = 6), moving chapter 02's header from
        // position 5 to 1 and turning the arrow down.
        assertEquals(6, chapters.getAdapter().getItemCount());
        assertEquals(R.drawable.ic_keyboard_arrow_down_black_18dp, arrow(header));
        assertEquals("الفصل 02: لحوم وأحشاء صالحة للأكل", AppHost.text(AppHost.row(chapters, 1), R.id.grp_txtvw));
        header.itemView.performClick();
        // Clicking the same header again restores all 10 rows and the up arrow.
        assertEquals(10, chapters.getAdapter().getItemCount());
        assertEquals(R.drawable.ic_keyboard_arrow_up_black_18dp, arrow(header));

        View notesIcon = tariff.findViewById(R.id.image_header_title);
        assertEquals(View.VISIBLE, notesIcon.getVisibility());
        notesIcon.performClick();
        Intent notesIntent = shadowOf(tariff).getNextStartedActivity();
        // The notes intent carries the open section's code, "01", in the "HSID" extra.
        assertEquals("01", notesIntent.getStringExtra("HSID"));
        TarNotesActivity notes = Robolectric.buildActivity(TarNotesActivity.class, notesIntent).setup().get();
        // 600 ms lets the notes load before the title and text are checked; the text must match
        // getRemarks("01").
        AppHost.idle(600);
        assertEquals("شـرح:" + SECTION_01, notes.getTitle().toString());
        assertEquals(CustomsApplication.getInstance().getDatabase().getRemarks("01"),
                ((TextView) notes.findViewById(R.id.feed_item_title)).getText().toString());

        // leaving the notes before they load
        ActivityController<TarNotesActivity> leaving = Robolectric.buildActivity(TarNotesActivity.class, notesIntent).setup();
        leaving.get().finish();
        leaving.pause().stop().destroy();
        AppHost.idle(600);
    }

    @Test
    public void notesNeedTheNetwork() {
        TarActivity tariff = openTariffFromDrawer();
        AppHost.row(list(tariff), 0).itemView.performClick();
        AppHost.idle(100);
        ConnectivityManager connectivity = (ConnectivityManager) tariff.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        tariff.findViewById(R.id.image_header_title).performClick();

        // Offline, the notes icon starts no activity and shows a toast instead.
        assertNull(shadowOf(tariff).getNextStartedActivity());
        assertEquals("لايوجد اتصال بشبكه!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAndUpReturnToTheSectionsThenLeave() {
        TarActivity tariff = openTariffFromDrawer();
        AppHost.row(list(tariff), 0).itemView.performClick();
        AppHost.idle(100);
        // The activity is recreated while a section is open; the next assertion checks that no
        // TarFragment is registered under its class-name tag.
        tariff = tariffScreen.recreate().get();
        AppHost.idle(100);
        assertNull(tariff.getSupportFragmentManager().findFragmentByTag(TarFragment.class.getName()));

        // Back from a section returns to the index: its title is restored, the notes icon is
        // hidden and the two section rows are back.
        tariff.onBackPressed();
        AppHost.idle(100);
        assertEquals(":فهرس التعرفه الجمركيه", tariff.getTitle().toString());
        assertEquals(View.GONE, tariff.findViewById(R.id.image_header_title).getVisibility());
        assertEquals(2, list(tariff).getAdapter().getItemCount());

        AppHost.row(list(tariff), 1).itemView.performClick();
        AppHost.idle(100);
        // Up (android.R.id.home) from section 2 also leads back to the two-row index.
        tariff.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.idle(100);
        assertEquals(2, list(tariff).getAdapter().getItemCount());

        tariff.onBackPressed();
        // Back at the index level finishes the activity.
        assertTrue(tariff.isFinishing());
    }

    @Test
    public void linesAndRemarksFollowTheirRules() {
        CustomsDbHelper db = CustomsApplication.getInstance().getDatabase();
        List<String> lines = new ArrayList<>();
        for (TarItem item : db.getItems(RuntimeEnvironment.getApplication(), "01")) {
            // Each row is logged as "item hs", so the assertion below shows both which rows are
            // kept and what parent each has.
            lines.add(item.getItem() + " " + item.getHs());
        }
        // Left out: the chapter row (KEY_CH), its remark (KEY_C_REM) and item 0201 filed under 01.
        assertEquals("[0101 -, 0101 0101.21, 0101 0101.29, 0101 0101.30]", lines.toString());

        // getRemarks ends each piece with the platform line separator, so the expected text is
        // built with it.
        String nl = System.getProperty("line.separator");
        // The section's rules come first and the chapter note last, followed by " : 01".
        assertEquals("أحكام القسم: يشمل هذا القسم الحيوانات الحية ومنتجاتها." + nl
                        + "كل إشارة إلى جنس أو نوع تشمل صغاره أيضا." + nl
                        + "ملاحظات الفصل: يشمل هذا الفصل جميع الحيوانات الحية باستثناء الأسماك والقشريات. : 01" + nl,
                db.getRemarks("01"));
    }
}
