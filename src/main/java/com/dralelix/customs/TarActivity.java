/*
 * Runs the tariff browser: it puts the list fragment in main_placeholder only when the import flag
 * is "1", and through showFragment it swaps in the chapters fragment for a selected item.
 * showFragment stores that item's id and description in noteId and noteDesc. The toolbar header
 * image stays hidden on the list and is shown on a detail; tapping it passes both values to
 * TarNotesActivity. onBackPressed and Up use the presence of the fragment tagged with
 * TarFragment's class name to choose between restoring the list and leaving. onCreate also starts
 * a Facebook banner, a Facebook interstitial and MobileAds initialization.
 */
package com.dralelix.customs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.MobileAds;
import com.dralelix.customs.fragments.TarFragment;
import com.dralelix.customs.fragments.TarChaptersFragment;
import com.dralelix.customs.models.BasicItem;
import com.dralelix.customs.typeface.MessageSender;

/**
 * Hosts the tariff screens in main_placeholder. The list fragment (TarFragment) is the home state,
 * and the detail fragment (TarChaptersFragment) replaces it on demand. Back and Up always lead to
 * the list before the activity itself closes.
 */
public class TarActivity extends AppCompatActivity implements InterstitialAdListener, FragmentHost

{
    ImageView headerTitleImage;
    private InterstitialAd interstitialAd;
    /**
     * This activity is the listener, so onAdLoaded shows the interstitial as soon as it arrives.
     * onCreate calls this method last.
     */
    private void loadInterstitialAd() {
     interstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        // Set the listener to this class
    interstitialAd.setAdListener(this);
        // Initiate the request to load the ad.
    interstitialAd.loadAd();
    }

    /**
     * onCreate passes this value to MobileAds.initialize.
     */
    String adMobAppId = "YOUR_ADMOB_APP_ID";

    /**
     * The image is looked up inside the toolbar on each call. Any exception, such as a null
     * toolbar before onCreate has set it, is swallowed, so the call then does nothing.
     */
    public void setHeaderTitleVisibility(int visibility) {

        try {
            ImageView img = (ImageView) this.toolbar.findViewById(R.id.image_header_title);
            img.setVisibility(visibility);
        } catch (Exception e) {

        }

    }
    Intent launchIntent;
    ViewGroup adContainer;
    ImageView removeAdsIcon;
    private AdView bannerAdView;
    Toolbar toolbar;
    /**
     * Both are null until showFragment reads an "HS1" item. The header click then sends them to
     * the notes screen.
     */
    String noteId = null;
    String noteDesc = null;
  /**
   * Only TarChaptersFragment is handled here; a fragment of any other type is ignored. The
   * placeholder's views are cleared before the add, so the new fragment does not sit on top of the
   * list's views.
   */
  @Override
  public void showFragment(Fragment fragment, Bundle data)
  {

    if (fragment instanceof TarChaptersFragment) {
     try
     {
                      RelativeLayout placeholder = (RelativeLayout)findViewById(R.id.main_placeholder);
                       // Clearing the views first keeps the incoming fragment from sitting on top
                       // of whatever the placeholder still holds.
                       placeholder.removeAllViewsInLayout();
                      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                      fragmentTransaction.replace(R.id.main_placeholder, fragment,
                        TarChaptersFragment.class.getName());

                      try {
                       fragmentTransaction.commit();

                      // A null data bundle throws here, after the commit. The toast below is then
                      // shown, and the title and header are left unchanged.
                      if(data.containsKey("HS1")){
                       try
                       {
                        // If the parcelable is missing or not a BasicItem, the exception is
                        // swallowed before noteId is assigned, so the previous item's id and
                        // description stay.
                        String itemDesc = ((BasicItem) data.getParcelable("HS1")).getDesc();
                        this.noteId = ((BasicItem) data.getParcelable("HS1")).getId();
                        // The regex "\\\\n" matches a literal backslash followed by n. A
                        // description stored as A\nB, with those two characters, becomes two
                        // lines, A and B.
                        this.noteDesc = itemDesc.replaceAll("\\\\n", System.getProperty("line.separator"));
                        this.setTitle(this.noteDesc);
                       }
                       catch (Exception e)
                       {

                       }
                      }
                      // The header image that opens the notes screen is shown only once a detail
                      // item is on screen.
                      this.setHeaderTitleVisibility(View.VISIBLE);

                      } catch (Exception e) {
                       Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                      }

     }
     catch (Exception e)
     {
      Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
     }
    }
  }

  /**
   * FragmentHost members that have no effect in this activity: no floating button is offered, and
   * text passed to showMessage or showStatus is discarded.
   */
  @Override
  public FloatingActionButton getFloatingButton() {
    return null;
  }

  @Override
  public void showMessage(String text) {
  }

  @Override
  public void showStatus(String text) {
  }
  public String getNoteId()
  {
   return this.noteId;
  }

  @Override
  public void onAdClicked(Ad ad)
  {
  }

  /**
   * Called when the interstitial from loadInterstitialAd has loaded. It is shown at once, and any
   * failure to show it is ignored.
   */
  @Override
  public void onAdLoaded(Ad ad)
  {
   try {
    interstitialAd.show();
   } catch(Exception e) {
   }
  }

  @Override
  public void onBackPressed()
  {
   FragmentManager  mymanager = getSupportFragmentManager();
         // Check to see if the fragment exists already.
   Fragment listFragment = mymanager.findFragmentByTag(TarFragment.class.getName());

   // A missing tag means the list was replaced by a detail, or was never added because the import
   // flag was not "1". The list is then rebuilt instead of closing the activity.
   if (listFragment == null) {
    // If fragment does not exist already, create it and put it into main_placeholder
                      RelativeLayout placeholder = (RelativeLayout)findViewById(R.id.main_placeholder);
                      placeholder.removeAllViewsInLayout();
                      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                      fragmentTransaction.replace(R.id.main_placeholder, new TarFragment(),
                        TarFragment.class.getName());

                      try {
                       fragmentTransaction.commit();
                       // The notes header is hidden again because no item is selected on the list
                       // screen.
                       this.setHeaderTitleVisibility(View.GONE);
                       // The title goes back to the list heading, because showFragment replaced it
                       // with the item description.
                       this.setTitle(":فهرس التعرفه الجمركيه");

                      } catch (Exception e) {
                      }
   }
   else
   {
    super.onBackPressed();
   }

  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      CustomsApplication.setArabicLocale(this);
   setContentView(R.layout.activity_tar);
   this.toolbar = (Toolbar) findViewById(R.id.toolbar);
   this.headerTitleImage = (ImageView) this.toolbar.findViewById(R.id.image_header_title);
   setSupportActionBar(this.toolbar);
   launchIntent = getIntent();
   getSupportActionBar().setDisplayHomeAsUpEnabled(true);
   // On recreation the fragment manager restores its fragments by itself, so the list is added
   // only on a fresh start.
   if (savedInstanceState == null)
   {

    // The comparison ignores case. With any other value, including the default "0", the
    // placeholder keeps only its layout content.
    if (ImportFlags.getImported(getBaseContext()).equalsIgnoreCase("1"))
    {
     try
     {
      // Check to see if the fragment exists already.
      Fragment listFragment = getSupportFragmentManager().findFragmentByTag(
        TarFragment.class.getName());

      if (listFragment == null) {
       // If fragment does not exist already, create it and put it into main_placeholder
       RelativeLayout placeholder = (RelativeLayout)findViewById(R.id.main_placeholder);
       placeholder.removeAllViewsInLayout();
       FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
       fragmentTransaction.replace(R.id.main_placeholder, new TarFragment(),
         TarFragment.class.getName());

       try {
        fragmentTransaction.commit();
       } catch (Exception e) {
        Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
       }

      }
     }
     catch (Exception e)
     {
      Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
     }}

   }
   try {
    // The runnable is queued on this same main thread, so it cannot run before onCreate returns.
    // initialize below therefore reads the field's current value.
    new Handler().post(new Runnable()
    {
     public void run()
     {
      TarActivity.this.adMobAppId = "YOUR_ADMOB_APP_ID";
     }
    });
    try
    {
     Thread.sleep(150);
    }
    catch (Exception e)
    {

    }
    MobileAds.initialize(getApplicationContext(), adMobAppId);
   }
   catch (Exception e)
   {
   }
   // Create the Facebook adView
   adContainer = (ViewGroup) findViewById(R.id.adView_layout);
   // The container is made visible only from onAdLoaded. A load error leaves it as the layout
   // declares it.
   bannerAdView = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
   // Add the bannerAdView to the adContainer
   adContainer.addView(bannerAdView);
   bannerAdView.setAdListener(new com.facebook.ads.AdListener() {
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
    adContainer.setVisibility(ViewGroup.VISIBLE);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
   });
   bannerAdView.loadAd();

   // Set click listener for remove ads icon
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
   // No item is selected at start, so the notes entry point stays hidden until showFragment shows
   // it.
   this.setHeaderTitleVisibility(View.GONE);
   headerTitleImage.setOnClickListener(new View.OnClickListener()
   {
    @Override
    public void onClick(View v)
    {
     // Without a network connection, a toast is shown and the notes screen is not opened.
     if (!MessageSender.isNetworkAvailable()) {
      Toast.makeText(TarActivity.this.getBaseContext(), "لايوجد اتصال بشبكه!!!", Toast.LENGTH_LONG).show();
     }
     else
     {
      Intent intent = new Intent(TarActivity.this,
        TarNotesActivity.class);
      Bundle b = new Bundle();
      // TarNotesActivity reads HSID and HSDESC from these extras, and so does its fragment.
      b.putString("HSID", getNoteId());
      b.putString("HSDESC", noteDesc);
      intent.putExtras(b);
      startActivity(intent);
     }
    }
   });
   loadInterstitialAd();


  }
  /**
   * Both ads are released before super.onDestroy. The null checks cover an onCreate that stopped
   * before creating them.
   */
  @Override
  public void onDestroy() {
      if(interstitialAd != null) {
          interstitialAd.destroy();
      }
      if (bannerAdView != null) {
          bannerAdView.destroy();
      }

      super.onDestroy();
  }

  @Override
  public void onError(Ad ad, AdError adError)
  {

  }

  @Override
  public void onInterstitialDismissed(Ad ad)
  {

  }

  @Override
  public void onInterstitialDisplayed(Ad ad)
  {

  }

  @Override
  public void onLoggingImpression(Ad ad)
  {
  }
  /**
   * For Up, when the list is showing, launchIntent is handed to NavUtils.navigateUpTo. Otherwise
   * the detail is showing, and Up behaves like Back, which restores the list. The home item is
   * always reported as handled.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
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
         super.onPause();
    }

    @Override
    protected void onResume() {
         super.onResume();
    }
    @Override
 public void onSaveInstanceState(Bundle outstate) {

  outstate.putString("time_key1", "");

  super.onSaveInstanceState(outstate);
 }
}
