/*
 * Tests the first-run import of the customs guide and tariff into SQLite, and the law screens
 * built on it. firstStart launches MainActivity and idles 1 s, so the delayed guide import and
 * then the tariff build run in line, after which ImportFlags marks both as done. The tests follow
 * the parts list into a part's articles and check that later starts and rotations neither import
 * again nor duplicate rows. They also feed a truncated guide through a custom asset zip to check
 * that a failure toasts, ends its transaction and leaves its flag unset.
 */
package com.dralelix.customs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;

import com.dralelix.customs.models.TarItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LawImportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Context app;

    @Before
    public void setUp() {
        AppHost.freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    /** A fresh install: the guide import starts 700 ms after MainActivity, then the tariff build. */
    private ActivityController<MainActivity> firstStart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idle(1000);
        return controller;
    }

    @Test
    public void firstStartImportsListsThePartsAndOpensAPartWithItsArticles() {
        MainActivity activity = firstStart().get();
        assertEquals("1", ImportFlags.getImported(app));
        assertEquals("1", ImportFlags.getTariffImported(app));

        RecyclerView parts = (RecyclerView) activity.findViewById(R.id.rvItems);
        assertEquals(3, parts.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = AppHost.row(parts, 0);
        assertEquals("الباب الأول: أحكام عامة", AppHost.text(first, R.id.grp_txtvw));

        // Clicking a part replaces the list under the same rvItems id with its articles and puts
        // the part's title in the activity title.
        first.itemView.performClick();
        AppHost.idle(100);
        assertEquals("الباب الأول: أحكام عامة", activity.getTitle().toString());
        RecyclerView articles = (RecyclerView) activity.findViewById(R.id.rvItems);
        assertEquals(3, articles.getAdapter().getItemCount());
        String article = AppHost.text(AppHost.row(articles, 0), R.id.grp_txtvw);
        assertTrue(article, article.startsWith("المادة (1): تسري أحكام هذا القانون"));
        // Two sub-articles appended under the first article make three lines, and each
        // sub-article's text is expected at the end of its line, after the indentation.
        String[] lines = article.split("\n");
        assertEquals(3, lines.length);
        assertTrue(lines[1].endsWith("أ- يشمل ذلك البضائع المنقولة برا وبحرا وجوا."));
        assertTrue(lines[2].endsWith("ب- تخضع البضائع للرقابة الجمركية منذ دخولها."));
    }

    @Test
    public void laterStartImportsNothingAgain() {
        firstStart().pause().stop().destroy();
        // The last progress dialog of the first run; a later start that imported again would show
        // a new one and fail the assertSame below.
        Dialog lastProgress = ShadowDialog.getLatestDialog();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(1000);

        assertSame(lastProgress, ShadowDialog.getLatestDialog());
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.rvItems)).getAdapter().getItemCount());
    }

    @Test
    public void failedImportsToastCloseTheirTransactionAndStayUndone() throws Exception {
        // A zip laid out like an APK's assets that holds only a guide file with one short line, so
        // parsing it fails; it has no tariff file at all.
        File apk = tmp.newFile("assets.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/customs_guaide_n.csv"));
            zip.write("1,1,part,-\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        // AssetManager's no-argument constructor and addAssetPath are reached by reflection to
        // build assets from that zip alone.
        final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Context withShortLine = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        CustomsApplication.getInstance().initDatabase(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SQLiteDatabase db = CustomsApplication.getInstance().getDatabase().getWritableDatabase();

        // get() returns at once because freshProcess runs AsyncTasks in line; "-1" is the failed
        // result.
        assertEquals("-1", new GuideImportTask(withShortLine, activity).execute("").get());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("File fail to build :"));
        // A failed import must not leave the shared writable database inside a transaction.
        assertFalse(db.inTransaction());
        AppHost.idle(100);
        // Read after the main looper has run; the guide flag must still be "0", so the next start
        // tries again.
        assertEquals("0", ImportFlags.getImported(app));

        // the same context has no tariff file
        assertEquals("-1", new TariffDbBuilder(withShortLine, activity).execute("").get());
        assertFalse(db.inTransaction());
    }

    @Test
    public void rotationDuringTheFirstImportKeepsItsRowsAndStartsNoSecondImport() {
        // Background work is queued instead of run, so the test decides when each task's
        // background part executes.
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ActivityController<MainActivity> controller = firstStart();
        SQLiteDatabase db = CustomsApplication.getInstance().getDatabase().getWritableDatabase();
        queued.remove(0).run(); // the guide is written, its result not yet delivered

        // The rotation falls between the guide's background work and the delivery of its result;
        // the database must stay open and no second guide import may be queued.
        controller.recreate();
        AppHost.idle(1000);
        assertTrue(db.isOpen());
        assertEquals(1, queued.size()); // the tariff build that the finished import started
        queued.remove(0).run();
        AppHost.idle(100);

        assertEquals("1", ImportFlags.getTariffImported(app));
        // Three parts, as after an undisturbed first start, so the rotation wrote no duplicate
        // rows.
        assertEquals(3, CustomsApplication.getInstance().getDatabase().getParts().size());
    }

    @Test
    public void anOpenPartListsItsArticlesOnceAfterRotation() {
        ActivityController<MainActivity> controller = firstStart();
        AppHost.row((RecyclerView) controller.get().findViewById(R.id.rvItems), 0).itemView.performClick();
        AppHost.idle(100);

        controller.recreate();
        AppHost.idle(100);
        // Three articles, not six: the retained fragment reattaches its filled adapter instead of
        // loading the articles again.
        assertEquals(3, ((RecyclerView) controller.get().findViewById(R.id.rvItems)).getAdapter().getItemCount());
    }

    @Test
    public void tariffBuildStoresA15FieldRowWithUnitBlank() {
        firstStart();
        // The first tariff item of chapter "01" must be heading 0101, with its unit stored as a
        // single space.
        TarItem heading = CustomsApplication.getInstance().getDatabase().getItems(app, "01").get(0);
        assertEquals("0101", heading.getItem());
        assertEquals(" ", heading.unit);
    }
}
