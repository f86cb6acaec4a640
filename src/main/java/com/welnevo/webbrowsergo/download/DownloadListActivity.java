/*
 * Shows one text line per download from Pump's list and redraws the whole list every second while
 * the screen is in front. onResume runs the refresh once, and it then reposts itself on the
 * main-thread handler. onPause removes the pending repost, so the loop only runs between the two.
 */
package com.welnevo.webbrowsergo.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.download.download.DownloadRequest;
import com.welnevo.webbrowsergo.download.download.Pump;

/**
 * Lists every download with its file name and state, refreshed every second while shown.
 */
public class DownloadListActivity extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayAdapter<String> adapter;
    /**
     * Rebuilds the adapter from a fresh copy of Pump's list, so a download added on another thread
     * shows on the next tick. A row reads like "a.pdf - 42% done".
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            adapter.clear();
            for (DownloadRequest download : Pump.getDownloadList()) {
                adapter.add(download.getFileName() + " - " + state(download));
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.downloadList)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh.run();
    }

    @Override
    protected void onPause() {
        // Without this the runnable would keep reposting itself after the screen leaves the front.
        handler.removeCallbacks(refresh);
        super.onPause();
    }

    private static String state(DownloadRequest download) {
        switch (download.getStatus()) {
            case RUNNING:
                return download.getProgress() + "% done";
            case FINISHED:
                return "finished";
            case FAILED:
                return "failed";
            default:
                return "waiting";
        }
    }
}
