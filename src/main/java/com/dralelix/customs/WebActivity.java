/*
 * Shows the customs authority website in a WebView with JavaScript enabled. The default
 * WebViewClient keeps followed links inside this view instead of handing them to a browser. Up
 * closes the screen.
 */
package com.dralelix.customs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends AppCompatActivity {
	Intent launchIntent;

@Override
protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
     CustomsApplication.setArabicLocale(this);

    setContentView(R.layout.activity_web);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    launchIntent = getIntent();
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		WebView myWebView = (WebView) findViewById(R.id.webview);
		myWebView.setWebViewClient(new WebViewClient());
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		myWebView.loadUrl("http://www.customs.gov.ye/index_ar.php");
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      boolean state = false;

      switch (item.getItemId()) {

          // Up calls onBackPressed first, which closes this screen; it navigates up to the
          // launching intent only if the screen is still open. The event is reported as consumed.
          case android.R.id.home:
            onBackPressed();

            if (!isFinishing())
                NavUtils.navigateUpTo(this, launchIntent);
            state = true;
              break;

          default:
              state = super.onOptionsItemSelected(item);
              break;
      }
      return state;
  }

}
