/*
 * Main screen: a navigation drawer either swaps fragments into the single main_placeholder layout
 * or starts other activities, and the activity also starts the one-time database imports, shows a
 * banner, and acts as the callback target for background tasks. onCreate sets the Arabic locale,
 * builds the UI, and refreshes the shared database helper. It then schedules the guide import or
 * the tariff build, shows the parts list once the guide flag is "1", and picks an ad. When the
 * guide import ends, showStatus shows the parts list and starts the tariff build if that flag is
 * still "0"; showMessage("1") records the tariff flag. onStart schedules a news-list fetch once
 * per process through CustomsApplication.startupDone, a static shared with the rest of the app
 * like database and importTask.
 */
package com.dralelix.customs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dralelix.customs.fragments.ContactFragment;
import com.dralelix.customs.fragments.ExchRateListFragment;
import com.dralelix.customs.fragments.ArticlesListFragment;
import com.dralelix.customs.fragments.PartsListFragment;
import com.dralelix.customs.models.BasicItem;
import com.dralelix.customs.news.NewsListTask;
import com.dralelix.customs.typeface.FontUtils;
import com.dralelix.customs.typeface.MessageSender;
import com.dralelix.customs.typeface.TypefaceFontSpan;

import java.util.Random;

/**
 * Three roles: NavigationView selection listener, MessageSender.SendCallback (installed through
 * setChangeListener in onCreate and onStart), and FragmentHost, through which fragments ask for
 * content swaps and the floating button.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, MessageSender.SendCallback, FragmentHost {

/**
 * Stays null when the in-house ad is chosen, which is why onDestroy checks for null.
 */
private AdView bannerAd;
    NavigationView navigationView;

    int adClicks=0;
    View adLayout;
    ViewGroup adContainer;
    ImageView removeAdsIcon;
    FloatingActionButton fab;
    /**
     * Passed to MobileAds.initialize in onCreate.
     */
    String adAppId="YOUR_ADMOB_APP_ID";

    /**
     * Wraps the title in a SpannableString whose TypefaceFontSpan covers the whole length, from 0
     * to length(). INCLUSIVE_INCLUSIVE makes the span also cover text later inserted at either
     * end.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font =FontUtils.getTypeface(getBaseContext());
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new TypefaceFontSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
        mi.setTitle(mNewTitle);
    }

    /**
     * Styles top-level items and their submenu items, one level deep. An exception stops the loop,
     * so items not yet reached keep their default font.
     */
    private void applyFontToMenu() {
        try{
            Menu m = navigationView.getMenu();
            for (int i = 0; i < m.size(); i++) {
                MenuItem mi = m.getItem(i);

                // For applying a font to a submenu ...
                SubMenu subMenu = mi.getSubMenu();
                // Submenus that are empty or have only hidden items are skipped; their items keep
                // the default font.
                if (subMenu != null && subMenu.size() > 0 && subMenu.hasVisibleItems()) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        MenuItem subMenuItem = subMenu.getItem(j);
                        applyFontToMenuItem(subMenuItem);
                    }
                }

                // The parent item is styled after its children, so a parent whose submenu threw is
                // left unstyled.
                applyFontToMenuItem(mi);
            }
        }
        catch (Exception e){

        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale must change before setContentView so that inflation resolves the Arabic
        // resources.
        CustomsApplication.setArabicLocale(this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        applyFontToMenu();
        // While an import is running this is a no-op, so the helper that the import writes through
        // stays in place.
        CustomsApplication.getInstance().initDatabase(CustomsApplication.getInstance().getBaseContext());
        // create database if not imported into sqlite
        final Handler importHandler = new Handler();
        // After 700 ms, at most one import starts, and none while one started by an earlier
        // instance still runs. The guide import comes first. The tariff build starts here only once
        // the guide flag is no longer "0"; otherwise showStatus starts it when the guide import
        // finishes. Flags are stored as strings "0"/"1".
        importHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // True while the last recorded task has not reached FINISHED, including one
                // started by an earlier instance of this activity.
                if(CustomsApplication.isImporting()){
                    return;
                }
                // Flags are compared case-insensitively with "0". For example, guide "1" and
                // tariff "0" start the tariff build; both "1" start nothing. Each task gets the
                // application's base context and this activity as its callback.
                if(ImportFlags.getImported (CustomsApplication.getInstance().getBaseContext()).equalsIgnoreCase("0")){
                    new GuideImportTask(CustomsApplication.getInstance().getBaseContext(),MainActivity.this).execute("");
                }
                else if(ImportFlags.getTariffImported (CustomsApplication.getInstance().getBaseContext()).equalsIgnoreCase("0")){
                    new TariffDbBuilder(CustomsApplication.getInstance().getBaseContext(),MainActivity.this).execute("");
                }
            }
        }, 700);


        // On first launch the guide flag is "0", so the placeholder stays empty until showStatus
        // fills it. A restored activity relies on the FragmentManager to bring back the fragment
        // it had.
        if (savedInstanceState == null && ImportFlags.getImported(CustomsApplication.getInstance().getBaseContext()).equalsIgnoreCase("1"))
        { // activity is not being restored: load parts
            try{

                FragmentManager fm= getSupportFragmentManager();
                Fragment savedFragment = fm.findFragmentByTag(PartsListFragment.class.getName());

                // Prevents a second parts fragment with the same tag from being added.
                if (savedFragment == null) {

                    RelativeLayout placeholder = (RelativeLayout) findViewById(R.id.main_placeholder);
                    // Clears views sitting directly in the placeholder before the replace puts the
                    // fragment there.
                    placeholder.removeAllViewsInLayout();
                    FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
                    Fragment parts = new PartsListFragment();

                    fragmentTransaction.replace(R.id.main_placeholder, parts,PartsListFragment.class.getName());

                    fragmentTransaction.commit();

                }
            }
            catch (Exception e){
                // Any failure is reported as a long toast with the exception text instead of
                // crashing onCreate.
                Toast.makeText(MainActivity.this,e.toString(),Toast.LENGTH_LONG).show();
            }

        }

// The title is set whether or not the parts list was shown.
setTitle(getResources().getString(R.string.app_name)+":"+getResources().getString(R.string.parts));

        try{
            final Handler adHandler = new Handler();
            adHandler.post(new Runnable() {
                @Override
                public void run() {
                    adAppId="YOUR_ADMOB_APP_ID";
                }
            });
            try{
                Thread.sleep(150);
            }
            catch (Exception e){

            }

            MobileAds.initialize(getApplicationContext(),adAppId);
        }
        catch (Exception e){
        }

        try{
            adLayout = getLayoutInflater().inflate(R.layout.ads,null, false);
        }
        catch (Exception e){

        }

        adContainer= (ViewGroup) findViewById(R.id.adView_layout);
        // nextInt(10) yields 0 to 9. n = 3 selects the in-house layout; n = 4 to 9 selects the
        // network banner.
        Random rand = new Random();
        int n = rand.nextInt(10);
        // show the in-house ad for four out of ten random values, otherwise a facebook banner
        try{

            if(n<4){
                // If inflating adLayout failed it is null here, and the resulting exception is
                // swallowed below, leaving the container without an ad.
                adContainer.addView(adLayout);
                adContainer.setVisibility(View.VISIBLE);
                Button appsBut=(Button) adLayout.findViewById(R.id.ads_but);
                appsBut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Opens the store app through the market scheme. If no activity
                            // handles it, the catch opens the same listing over https instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sky.saleapp")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.sky.saleapp")));
                        }
                    }
                });
            }
            else {
                // show facebook ad
                bannerAd = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                adContainer.addView(bannerAd);
                bannerAd.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The container is made visible only once a banner has loaded, so a load
                        // error leaves its visibility unchanged.
                        adContainer.setVisibility(View.VISIBLE);
                    }



                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                bannerAd.loadAd();
            }
        }
        catch (Exception e){

        }

        removeAdsIcon = (ImageView) findViewById(R.id.remove_ads_icon);
        removeAdsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the ad area for 21000 ms (21 s), then shows it again. In the in-house case
                // bannerAd is null, so the second call throws and is caught after the container is
                // already visible again.
                adContainer.setVisibility(View.GONE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            adContainer.setVisibility(View.VISIBLE);
                            bannerAd.setVisibility(View.VISIBLE);
                        }
                        catch (Exception e){

                        }

                    }
                }, 21000);    }
        });

        // Makes this activity the static MessageSender.callback. onStart repeats this so the
        // callback points at this instance each time it becomes visible.
        CustomsApplication.getInstance().setChangeListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Null when the in-house ad was shown, since no banner was created.
        if(bannerAd!=null) {
            bannerAd.destroy();
        }
        try{
            // Closes the process-wide helper when this activity goes, unless an import still writes
            // through it. Any later user must call initDatabase again, as onCreate does.
            if(!CustomsApplication.isImporting()) {
                CustomsApplication.getInstance().getDatabase().close();
            }
        }
        catch (Exception e){}

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The parts tab opens only once the guide flag is "1". Otherwise the selection just closes
        // the drawer.
        if (id == R.id.nav_law) {
//            parts tab

            if(ImportFlags.getImported (getApplicationContext() ).equalsIgnoreCase("1")) {
                try{
                    RelativeLayout placeholder = (RelativeLayout) findViewById(R.id.main_placeholder);
                    placeholder.removeAllViewsInLayout();
                    FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
                    Fragment parts = new PartsListFragment();

                    fragmentTransaction.replace(R.id.main_placeholder, parts,PartsListFragment.class.getName());

                    fragmentTransaction.commit();
                    // The title is replaced with a fixed string instead of the app_name:parts form
                    // used in onCreate.
                    setTitle("\u0642\u0640\u0640\u0648\u0627\u0646\u064a\u0646 \u0648\u062a\u0634\u0640\u0640\u0631\u064a\u0639\u0627\u062a");
                }
                catch (Exception e){
                    Toast.makeText(MainActivity.this,e.toString(),Toast.LENGTH_LONG).show();
                }

//            end of parts tab
            }

        }
        else if (id == R.id.nav_exch) {
//ex rates tab

            try{
                RelativeLayout placeholder = (RelativeLayout) findViewById(R.id.main_placeholder);
                placeholder.removeAllViewsInLayout();
                FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
                Fragment fragment = new ExchRateListFragment();

                fragmentTransaction.replace(R.id.main_placeholder, fragment,ExchRateListFragment.class.getName());

                fragmentTransaction.commit();
                setTitle("\u0627\u0633\u0640\u0640\u0640\u0639\u0627\u0631 \u0627\u0644\u0635\u0640\u0640\u0631\u0641");
            }
            catch (Exception e){
                Toast.makeText(MainActivity.this,e.toString(),Toast.LENGTH_LONG).show();
            }

//            end of ex rates tab

        }
        else if (id == R.id.nav_news) {
//            start news activity
            Intent intent = new Intent(MainActivity.this, NewsActivity.class);
            // An empty bundle is attached, so the started activity receives no extras from here.
            Bundle b = new Bundle();
            intent.putExtras(b);
            startActivity(intent);

//            end of news

        }
        else if (id == R.id.nav_tar) {
//            tariffs tab
            Intent intent = new Intent(MainActivity.this, TarActivity.class);
            Bundle b = new Bundle();
            intent.putExtras(b);
            startActivity(intent);


//            end of tariffs

        }
        else if (id == R.id.nav_web) {

            Intent intent = new Intent(MainActivity.this, WebActivity.class);
            Bundle b = new Bundle();
            intent.putExtras(b);
            startActivity(intent);
        } else if (id == R.id.nav_send) {
//            contact us tab

            try{
                RelativeLayout placeholder = (RelativeLayout) findViewById(R.id.main_placeholder);
                placeholder.removeAllViewsInLayout();
                FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
                Fragment fragment = new ContactFragment();

                fragmentTransaction.replace(R.id.main_placeholder, fragment,ContactFragment.class.getName());

                fragmentTransaction.commit();
                setTitle("\u0639\u0640\u0640\u0640\u0646 \u0627\u0644\u062a\u0637\u0628\u064a\u0642");
            }
            catch (Exception e){
                Toast.makeText(MainActivity.this,e.toString(),Toast.LENGTH_LONG).show();
            }
//            end of contact us

        }
        else if (id == R.id.nav_share) {
            try{
                // Plain-text share with the app name as subject, offered through a system chooser.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // Shared text is the store link and two newlines.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dralelix.customs"+" \n\n");
                startActivity(Intent.createChooser(sharingIntent, "choose one"));
            }
            catch (Exception e){

            }
        }



        else {
            // Any drawer id not handled above shows a fixed long toast.
            Toast.makeText(getBaseContext(), "\u063a\u064a\u0640\u0640\u0631 \u0645\u0641\u0639\u0644 \u0641\u064a \u0627\u0644\u0648\u0642\u062a \u0627\u0644\u062d\u0627\u0644\u064a...", Toast.LENGTH_LONG).show();
        }



        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Every branch ends here. Returning true makes the NavigationView show the tapped item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public FloatingActionButton getFloatingButton() {
        return fab;

    }

    @Override
    public void onBackPressed() {
// close drawer on phone back button instead of closing whole activity
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Otherwise, if another fragment is showing, it swaps
        // the parts list in instead of leaving. Only with the parts list present does the default
        // back run. Unlike nav_law, this path does not check the guide flag.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // we are in main activity .. make sure parts tab is selected
            FragmentManager fm= getSupportFragmentManager();
            Fragment partsFragment = fm.findFragmentByTag(PartsListFragment.class.getName());

            if (partsFragment == null) {

                RelativeLayout placeholder = (RelativeLayout) findViewById(R.id.main_placeholder);
                placeholder.removeAllViewsInLayout();
                FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
                Fragment parts = new PartsListFragment();

                fragmentTransaction.replace(R.id.main_placeholder, parts,PartsListFragment.class.getName());

                try {
                    fragmentTransaction.commit();
                    setTitle(getResources().getString(R.string.app_name)+":"+getResources().getString(R.string.parts));

                    // Shows the back_press hint, so the user knows a further back press leaves.
                    Toast.makeText(MainActivity.this,getResources().getString(R.string.back_press),Toast.LENGTH_LONG).show();
                }
                catch (Exception e){

                }
            }
            else{
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
       }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // An empty string is stored under time_key1 before the superclass saves fragment state.
        savedInstanceState.putString("time_key1", "");
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    protected void onStart() {
        super.onStart();
        try{
            CustomsApplication.getInstance().setChangeListener(this);
        }
        catch (Exception e){

        }

        // startupDone is a process-wide static set only in onListLoaded. Once set, later onStart
        // calls in the same process skip the fetch. Any onStart before that callback schedules
        // another fetch.
        if(CustomsApplication.startupDone!=0){
//            already done in the first session
        }
        else{

//        load news list from server into database
            final Handler handler = new Handler();
            // The fetch is posted 3500 ms after onStart, using the application's base context and
            // this activity.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new NewsListTask(new NewsListTask.ListCallback() {
                        @Override
                        public void onListLoaded(final String timeOut) {
                            // prevent the news list from re-executing in the same app session
                            CustomsApplication.startupDone=1;
                        }
                    },CustomsApplication.getInstance().getBaseContext(),MainActivity.this).execute("");
                }
            }, 3500);
        }

    }


    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void showMessage(String msg) {
        // Only "1" (ignoring case) stores the tariff flag as "1"; any other message is ignored.
        if(msg.equalsIgnoreCase("1")){
            ImportFlags.setTariffImported (CustomsApplication.getInstance().getBaseContext(),"1");

        }

    }

    @Override
    public void showFragment(Fragment fragment, Bundle args) {
        // Only ArticlesListFragment instances are placed; others are ignored. If args is null, the
        // exception after commit is caught, a toast is shown, and the method returns.
        if (fragment instanceof ArticlesListFragment){
            try{
                RelativeLayout placeholder = (RelativeLayout) findViewById(R.id.main_placeholder);
                placeholder.removeAllViewsInLayout();
                FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.main_placeholder, fragment,ArticlesListFragment.class.getName());

                fragmentTransaction.commit();
                // Without a partitem entry the fragment still shows, but the previous title stays.
                if(!args.containsKey("partitem")){
                    return;
                }
            }
            catch (Exception e){
                Toast.makeText(MainActivity.this,e.toString(),Toast.LENGTH_LONG).show();
                return;
            }
            try{
                // The title is the item's description parsed as HTML, so tags in it become
                // formatting instead of showing as text.
                setTitle(Html.fromHtml(((BasicItem) args.getParcelable("partitem")).getDesc()));
            }
            catch (Exception e){

            }
        }
    }

    @Override
    public void showStatus(String message) {
        // The same fixed toast is shown on every call, whatever message is passed.
        Toast.makeText(MainActivity.this, "تمت تهيئة القانون...", Toast.LENGTH_LONG).show();
        // The parts list replaces the placeholder only if the guide flag has been stored as "1".
        if(ImportFlags.getImported (CustomsApplication.getInstance().getBaseContext()).equalsIgnoreCase("1")){
            try{
                RelativeLayout placeholder = (RelativeLayout) findViewById(R.id.main_placeholder);
                placeholder.removeAllViewsInLayout();
                FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
                Fragment parts = new PartsListFragment();

                fragmentTransaction.replace(R.id.main_placeholder, parts,PartsListFragment.class.getName());

                fragmentTransaction.commit();
            }
            catch (Exception e){
                Toast.makeText(MainActivity.this, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
        if(ImportFlags.getTariffImported (CustomsApplication.getInstance().getBaseContext()).equalsIgnoreCase("0")){


            // runOnUiThread executes the build on the main thread whichever thread calls
            // showStatus, and runs it immediately if already on that thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    new TariffDbBuilder(CustomsApplication.getInstance().getBaseContext(),MainActivity.this).execute("");

                }
            });

        }
    }


}
