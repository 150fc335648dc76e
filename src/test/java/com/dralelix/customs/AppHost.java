package com.dralelix.customs;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import site.CustomsSiteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the app's AsyncTasks in line on the caller's thread, resets the process-wide
 * flags a fresh process would have, and points the app at the stand-ins.
 */
final class AppHost {
    static CustomsSiteServer site;

    static void freshProcess() {
        // Running each AsyncTask on the calling thread means doInBackground is done before execute
        // returns. Tests then only idle the main looper to deliver the posted results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These static fields outlive one test in the same JVM. Zero and null are what a new
        // process starts with.
        CustomsApplication.startupDone = 0;
        CustomsApplication.notesHintShown = 0;
        CustomsApplication.importTask = null;
    }

    /** Starts the website stand-in on the given news data and routes the app's HTTP through it. */
    static void startSite(File newsData) throws IOException {
        // Port 0 lets the system pick a free port. The proxy properties then read it back through
        // getPort.
        site = CustomsSiteServer.start(0, newsData);
        // HttpURLConnection honours these properties for plain http URLs, so the app's requests
        // reach this server with its addresses unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.getPort()));
    }

    static void stopSite() {
        if (site != null) {
            site.stop();
            site = null;
        }
        // Cleared even when no server was started, so a later test connects directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static File write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A row of a list as its adapter creates and binds it. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding by hand gives a row for any position, even one the RecyclerView
        // never laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString().trim();
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock and runs every task that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
