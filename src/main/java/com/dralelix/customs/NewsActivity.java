/*
 * News screen: it shows the news list in main_placeholder and swaps in a detail fragment when a
 * fragment asks through FragmentHost. Back returns from any other fragment to the list before
 * leaving the activity. The list is placed on a fresh start only when the guide import flag is
 * "1". A banner from the layout is loaded in onCreate, paused and resumed with the activity, and
 * destroyed with it.
 */
package com.dralelix.customs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dralelix.customs.fragments.NewsDetailFragment;
import com.dralelix.customs.fragments.NewsListFragment;
import com.dralelix.customs.fragments.TarFragment;

/**
 * FragmentHost implementation in which showStatus and showMessage do nothing and only detail
 * fragments can be shown.
 */
public class NewsActivity extends AppCompatActivity implements FragmentHost  {

    /**
     * Passed to NavUtils.navigateUpTo when a TarFragment is present and Up is pressed.
     */
    Intent launchIntent;
    AdView bannerAd;
    ViewGroup adContainer;
    ImageView removeAdsIcon;
    FloatingActionButton fab;
    String adAppId="YOUR_ADMOB_APP_ID";

    @Override
    public void showFragment(Fragment fragment, Bundle args) {
        // Only NewsDetailFragment instances are placed. Any other fragment passed in is ignored.
        if (fragment instanceof NewsDetailFragment){
            // Clears the placeholder's direct views, then replaces its content with the detail
            // fragment under its class-name tag, the tag scheme onBackPressed uses to look for the
            // list.
            try{
                RelativeLayout placeholder = (RelativeLayout) findViewById(R.id.main_placeholder);
                placeholder.removeAllViewsInLayout();
                FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();


                fragmentTransaction.replace(R.id.main_placeholder, fragment,NewsDetailFragment.class.getName());

                fragmentTransaction.commit();

                args.containsKey("HS1");
            }
            catch (Exception e){
                // Failures in the swap are reported as a long toast with the exception text.
                Toast.makeText(NewsActivity.this,e.toString(),Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void showStatus(String update) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public FloatingActionButton getFloatingButton() {
        return fab;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm=getSupportFragmentManager();
        Fragment listFragment = fm.findFragmentByTag(NewsListFragment.class.getName());

        // Example: with a detail fragment showing, back replaces it with a new list and sets the
        // title; a second back finds the list by tag and lets the default handling leave the
        // activity.
        if(listFragment==null){
            RelativeLayout placeholder = (RelativeLayout) findViewById(R.id.main_placeholder);
            placeholder.removeAllViewsInLayout();
            FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
            Fragment list = new NewsListFragment();

            fragmentTransaction.replace(R.id.main_placeholder, list,NewsListFragment.class.getName());

            // A commit failure is swallowed, leaving the placeholder already cleared.
            try {
                fragmentTransaction.commit();
                setTitle("\u0627\u0644\u0627\u062e\u0628\u0640\u0640\u0640\u0640\u0627\u0631:");
            }
            catch (Exception e){

            }
        }
        else{
            super.onBackPressed();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView so that inflated views pick up the Arabic
        // resources.
        CustomsApplication.setArabicLocale(this);
        setContentView(R.layout.activity_news);
        setSupportActionBar(((Toolbar) findViewById(R.id.toolbar)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // Only a fresh start with the guide flag "1" places the list. A restored activity relies
        // on the FragmentManager to bring back its fragment.
        if (savedInstanceState == null && ImportFlags.getImported(getBaseContext()).equalsIgnoreCase("1"))
        { // activity is not being restored

            try{

                FragmentManager fm= getSupportFragmentManager();
                Fragment savedFragment = fm.findFragmentByTag(NewsListFragment.class.getName());

                // Prevents a second list fragment with the same tag from being added.
                if (savedFragment == null) {

                    RelativeLayout placeholder = (RelativeLayout) findViewById(R.id.main_placeholder);
                    placeholder.removeAllViewsInLayout();
                    FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
                    Fragment list = new NewsListFragment();

                    fragmentTransaction.replace(R.id.main_placeholder, list,NewsListFragment.class.getName());

                    fragmentTransaction.commit();

                }
            }
            catch (Exception e){
                Toast.makeText(NewsActivity.this,e.toString(),Toast.LENGTH_LONG).show();
            }

        }

        try{
            final Handler handler = new Handler();
            handler.post(new Runnable() {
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
            // Initializes the ads SDK with adAppId before the layout banner below loads its
            // request.
            MobileAds.initialize(getApplicationContext(),adAppId);
        }
        catch (Exception e){
        }



        bannerAd= (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Requests an ad for the banner declared in activity_news with a default request.
        bannerAd.loadAd(adRequest);


        // The listener only reveals the container once an ad has loaded; adContainer is assigned a
        // few lines below, before onCreate returns.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        });

        adContainer= (ViewGroup) findViewById(R.id.adView_layout);
        removeAdsIcon = (ImageView) findViewById(R.id.remove_ads_icon);
        removeAdsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 21000);
            }
        });

    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        if(bannerAd!=null) {
            bannerAd.destroy();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up from the toolbar acts like back unless a TarFragment is present, in which case it
        // navigates up with launchIntent.
        switch (item.getItemId()) {
            case android.R.id.home:
                FragmentManager fm= getSupportFragmentManager();
                Fragment tarFragment = fm.findFragmentByTag(TarFragment.class.getName());

                if (tarFragment == null) {
                    NewsActivity.this.onBackPressed();
                } else {
                    NavUtils.navigateUpTo(this, launchIntent);
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onPause() {
        // The banner is paused before the superclass pause and resumed after the superclass
        // resume, so it runs only while the activity is in the foreground.
        if(bannerAd!=null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(bannerAd!=null) {
            bannerAd.resume();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // An empty string is stored under time_key1 before the superclass saves fragment state.
        savedInstanceState.putString("time_key1", "");
        super.onSaveInstanceState(savedInstanceState);
    }

}
