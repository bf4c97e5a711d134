package com.cybevex.drnajeeblecture.ui.pendingIntent;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.cybevex.drnajeeblecture.service.VideoDownloadService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.model.Video;

import java.util.Iterator;
import java.util.List;

/**
 * Target of the "Cancel download" notification action. Taking the video off the pending list is
 * the cancel: the service stops reading once the video is no longer pending. The notification
 * (id = video id) goes away, and the service is started again so the rest of the queue goes on.
 */
public class CancelVideoDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Video video = getIntent().getParcelableExtra("video");
        if (video != null) {
            AppPreferences preferences = AppPreferences.getInstance(this);
            List<Video> pending = preferences.getPendingDownloads();
            if (pending != null) {
                for (Iterator<Video> it = pending.iterator(); it.hasNext(); ) {
                    if (it.next().getId() == video.getId()) {
                        it.remove();
                        break;
                    }
                }
                preferences.savePendingDownloads(pending);
            }
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(video.getId());
            VideoDownloadService.enqueue(this);
        }
        finish();
    }
}
