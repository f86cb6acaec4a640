/*
 * A started service that polls Pump's download list on the main thread once a second. It folds all
 * unfinished downloads into one ongoing notification that shows their average progress.
 * onStartCommand creates the channel on Android O and later and restarts the polling. update
 * reschedules itself until it finds nothing running, then cancels the notification and stops the
 * service. onDestroy drops any poll still queued.
 */
package com.welnevo.webbrowsergo.browser;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.download.download.DownloadRequest;
import com.welnevo.webbrowsergo.download.download.Pump;

/**
 * Shows one notification of the running downloads with their progress, refreshed every second,
 * and stops itself once none runs.
 */
public class NotificationService extends Service {
    private static final String CHANNEL_ID = "downloads";
    private static final int NOTIFICATION_ID = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks finds and drops exactly the poll that
     * postDelayed queued.
     */
    private final Runnable update = this::update;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service runs only when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        // Drops any queued poll before polling now, so repeated starts keep one one-second loop
        // instead of stacking several.
        handler.removeCallbacks(update);
        update();
        // If the system kills the service, it is not recreated until it is started again.
        return START_NOT_STICKY;
    }

    private void update() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        int running = 0;
        int progress = 0;
        StringBuilder names = new StringBuilder();
        for (DownloadRequest download : Pump.getDownloadList()) {
            if (!download.isDone()) {
                running++;
                progress += download.getProgress();
                // Names are joined with ", " and have no leading separator: first a, then a, b.
                names.append(names.length() == 0 ? "" : ", ").append(download.getFileName());
            }
        }
        // With nothing running, the loop ends here without rescheduling.
        if (running == 0) {
            manager.cancel(NOTIFICATION_ID);
            stopSelf();
            return;
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("Downloading " + running + (running == 1 ? " file" : " files"))
                .setContentText(names)
                .setProgress(100, progress / running, false)
                .setOngoing(true)
                .build());
        handler.postDelayed(update, 1000);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(update);
        super.onDestroy();
    }
}
