/*
 * Shows the notes for one tariff item, chosen in TarActivity. On a fresh start it takes the item
 * id from the HSID extra and sets the title from the HSDESC extra. The remark text itself is
 * loaded by TarNotesActivityFragment, which reads the same HSID extra from this activity's intent.
 * An AdMob banner is loaded here and follows the activity lifecycle: it pauses in onPause, resumes
 * in onResume and is destroyed in onDestroy.
 */
package com.dralelix.customs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dralelix.customs.fragments.TarFragment;

/**
 * Extends AppCompatActivity.
 */
public class TarNotesActivity extends AppCompatActivity {
   Intent launchIntent;
   ImageView removeAdsIcon;
   ViewGroup adContainer;
   AdView bannerAdView;
 @Override
 protected void onCreate(Bundle savedInstanceState) {
   super.onCreate(savedInstanceState);
      CustomsApplication.setArabicLocale(this);
     setContentView(R.layout.activity_tar_notes);
     Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
     setSupportActionBar(toolbar);

     // The button only shows a snackbar with fixed text, and its "Action" has no listener.
     FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
     fab.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View view) {
         Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
             .setAction("Action", null).show();
       }
     });

     getSupportActionBar().setDisplayHomeAsUpEnabled(true);
     // The extras are read only on a fresh creation. After a recreation, noteId stays null.
     launchIntent = getIntent();
     if (savedInstanceState == null)
     {
       try
       {
         	this.noteId = launchIntent.getStringExtra("HSID");
           // The title is a fixed prefix followed by the description. With HSDESC "Horses", the
           // title ends in "Horses".
           this.setTitle("شـرح:" + launchIntent.getStringExtra("HSDESC"));
       }
       catch (Exception e)
       {

       }
     }

     try {
          // The runnable runs on the main thread after onCreate returns, so initialize below uses
          // adMobAppId as declared further down.
          new Handler().post(new Runnable()
            {

              public void run()
              {
                adMobAppId = "YOUR_ADMOB_APP_ID";
              }

            });
            try
            {
              Thread.sleep(150);
            }
            catch (Exception e)
            {

            }
          MobileAds.initialize(
          getApplicationContext(), adMobAppId);
     }
     catch (Exception e)
     {
     }
     // Create ad request.
     bannerAdView = (AdView) findViewById(R.id.adView);
     AdRequest adRequest = new AdRequest.Builder()
     .build();
     bannerAdView.loadAd(adRequest);
     // The listener reads adContainer, which is assigned only below. The load result arrives after
     // onCreate has finished, so the field is set by then.
     bannerAdView.setAdListener(new AdListener() {
       @Override
       public void onAdLoaded() {
         super.onAdLoaded();
         adContainer.setVisibility(ViewGroup.VISIBLE);
       }
     });
     adContainer = (ViewGroup) findViewById(R.id.adView_layout);
     removeAdsIcon = (ImageView)findViewById(R.id.remove_ads_icon);
     removeAdsIcon.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
         android.os.Handler handler = new android.os.Handler();
         handler.postDelayed(new Runnable()
           {
             public void run()
             {
             }
           }, 21000);
       }
     });
   }

 @Override
 public void onDestroy() {
   super.onDestroy();

   if (bannerAdView != null) {
     bannerAdView.destroy();
   }
 }
 /**
  * Up navigates to launchIntent only if this activity's manager holds a fragment tagged with
  * TarFragment's class name. Otherwise it falls back to the default Back behaviour.
  */
 @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       boolean state = true;

       switch (item.getItemId()) {

           case android.R.id.home:
            FragmentManager  mymanager = getSupportFragmentManager();
		            // Check to see if the fragment exists already.
		            Fragment listFragment = mymanager.findFragmentByTag(TarFragment.class.getName());
		            if (listFragment != null)
		            {
		             NavUtils.navigateUpTo(this, launchIntent);
		            }
		            else
		            {
		               onBackPressed();
		            }
               break;

           default:
               state = super.onOptionsItemSelected(item);
               break;
       }
      return state;
    }
    @Override
    protected void onPause() {
       // The banner is paused before the activity pauses and resumed after it resumes, so it only
       // runs while the screen is active.
       if (bannerAdView != null) {
            bannerAdView.pause();
        }

       super.onPause();
    }
    @Override
    protected void onResume() {
       super.onResume();

       if (bannerAdView != null) {
           bannerAdView.resume();
       }

   }
   /**
    * noteId is filled in onCreate from the HSID extra. adMobAppId feeds MobileAds.initialize.
    */
   String noteId = null;
   String noteDesc = null;
   String adMobAppId = "YOUR_ADMOB_APP_ID";

   @Override
       public void onSaveInstanceState(Bundle outstate) {

        outstate.putString("time_key1", "");

        super.onSaveInstanceState(outstate);
       }
 }
