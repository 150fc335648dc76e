package com.dralelix.customs;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The README's start command runs this test: the stand-ins get the sample data of stubs/. */
    @Before
    public void setUp() throws Exception {
        AppHost.freshProcess();
        AppHost.startSite(new File(System.getProperty("customs.site.data", "stubs/data/news.json")));
        System.setProperty("firebase.database.file", System.getProperty("firebase.database.file", "stubs/data/currs.json"));
    }

    @After
    public void tearDown() {
        AppHost.stopSite();
    }

    @Test
    public void launcherOpensMainScreenWithToolbarDrawerAndPlaceholder() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomsApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dralelix.customs");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppHost.idle(4000);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        // assertSame, not assertEquals: the toolbar must show the very title object the activity
        // holds.
        assertSame(toolbar.getTitle(), activity.getTitle());
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.nav_view);
        assertEquals(7, drawer.getMenu().size());
        assertTrue(activity.findViewById(R.id.main_placeholder) instanceof RelativeLayout);
    }
}
