package com.dralelix.customs;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.dralelix.customs.typeface.FontLoader;
import com.dralelix.customs.typeface.MessageSender;
import com.dralelix.customs.typeface.NetworkFetcher;

import java.util.Locale;

/**
 * Application subclass that owns process-wide state: the singleton, the shared database helper and
 * session flags that outlive any one activity.
 */
public class CustomsApplication extends Application {

    private static CustomsApplication instance;
    public static CustomsDbHelper database;
    public static int sessionCount=0;
    /**
     * Zero until the news list has loaded once in this process; MainActivity.onStart checks it so
     * the fetch is not repeated when the activity restarts.
     */
    public static int startupDone=0;
    public static int notesHintShown=0;
    /**
     * The guide import or tariff build started last; set by the task itself when it starts.
     */
    public static AsyncTask importTask;
    public static boolean isImporting() {
        return importTask != null && importTask.getStatus() != AsyncTask.Status.FINISHED;
    }
    public static synchronized CustomsApplication getInstance() {
        return instance;
    }

    /**
     * Static, so callers may pass any Context. It forces Arabic on both the application resources
     * and the base context; a failure on the base context is ignored.
     */
    public static  void setArabicLocale(Context context){
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);
        try{
            getInstance().getBaseContext().getResources().updateConfiguration(config, getInstance().getBaseContext().getResources().getDisplayMetrics());
        }
        catch (Exception e){}
    }

    @Override public void onCreate() {
        super.onCreate();
        // Set first so getInstance() is non-null for anything run later in onCreate.
        instance = this;

        try{
            FontLoader.register(this , "DEFAULT","nicearabic-Reg.ttf");
            FontLoader.register(this,  "MONOSPACE","nicearabic-Reg.ttf");
            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            firebaseDatabase.setPersistenceEnabled(true);

        }
        catch (Exception e){

        }

        try{
            FirebaseApp.initializeApp(this);
        }
        catch (Exception e){

        }

        // Persistence can only be enabled before the database is first used, and the earlier call
        // may already have done it, so a repeat that throws is swallowed.
        try{
            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            firebaseDatabase.setPersistenceEnabled(true);

        }
        catch (Exception e){

        }

        // image loading through the custom network fetcher
        Fresco.initialize(this,
                ImagePipelineConfig.newBuilder(this)
                        .setNetworkFetcher(new NetworkFetcher())
                        .build());

    }


    /**
     * Replaces the shared helper on each call, except while an import writes through it: a new
     * helper would clear the tables that are still being filled. onDestroy in MainActivity closes
     * whatever helper is current at that moment, unless an import is running.
     */
    public void initDatabase(Context context){
        if (!isImporting()) {
            CustomsApplication.database=new CustomsDbHelper(context);
        }

    }

    public void setChangeListener(MessageSender.SendCallback listener) {
        MessageSender.callback=listener;
    }

    public CustomsDbHelper getDatabase(){
        return database;
    }

}
