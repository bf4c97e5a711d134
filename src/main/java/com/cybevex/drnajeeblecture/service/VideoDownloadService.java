/*
 * Downloads queued videos one at a time into the app's video directory and shows progress in a
 * notification. Each start of the service runs onHandleIntent, which reloads the pending and
 * offline lists from AppPreferences and downloads the head of the queue. After a success, an
 * invalid entry or a retried failure, the service starts itself again through enqueue, so the
 * queue drains through repeated restarts. The copy loop stops once downloadStore.isPendingDownload
 * no longer holds for the video. On Android 8 and later, onCreate moves the service to the
 * foreground before any work starts.
 */
package com.cybevex.drnajeeblecture.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.pendingIntent.CancelVideoDownloadActivity;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.VideoPlayingActivity;
import com.cybevex.drnajeeblecture.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VideoDownloadService extends IntentService {
    /**
     * Loaded lazily and kept across intents, while both lists are reloaded from it on every
     * intent, so they only mirror the stored state.
     */
    private AppPreferences downloadStore;
    private List<Video> completedVideos;
    private List<Video> queuedVideos;
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * Id of the video being downloaded. It is also the notification id, so the progress, completed
     * and failed states replace one another in one notification.
     */
    int currentVideoId = 0;
    /**
     * Failed attempts at the same video in a row. After the third the service stops retrying
     * until it is started again.
     */
    private int failures = 0;

    public VideoDownloadService() {
        // IntentService handles intents in order on a single worker thread, and this name labels
        // that thread.
        super("VideoDownloadService");
    }

    /**
     * From Android 8 a background app may not call startService, so startForegroundService is used
     * instead, and onCreate must then call startForeground.
     */
    public static void enqueue(Context context) {
        // Start the service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, VideoDownloadService.class));
            return;
        }
        context.startService(new Intent(context, VideoDownloadService.class));
    }

    private void downloadVideo(Video video) {
        InputStream inputStream;
        String downloadUrl = video.getVideoUrl();
        long total = 0;
        int count = 0, lastProgress = 0;
        // An invalid entry leaves the queue without a notification, so the rest goes on.
        if (video.getId() <= 0 || TextUtils.isEmpty(downloadUrl)) {
            queuedVideos.remove(0);
            downloadStore.savePendingDownloads(queuedVideos);
            enqueue(this);
            return;
        }
        // A different video resets the counter, so only consecutive failures on the same id count
        // toward the limit.
        if (video.getId() != currentVideoId) failures = 0;
        currentVideoId = video.getId();
        String videoId = String.valueOf(video.getId());
        // The file is named by the bare id, the same name deleteVideoFile removes.
        File videoFile = new File(FileUtils.getVideoDir(this), videoId);

        try {
            URL url = new URL(downloadUrl);
            byte data[] = new byte[1024];
            OutputStream os;
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // An existing file counts as a partial download. The request asks for the bytes from
            // its current length onward, and the stream appends to the file only when the server
            // answers with that part (206); a whole video sent again replaces the file.
            if (videoFile.exists()) {
                //Just resume from the latest byte
                urlConnection.setRequestProperty("Range", "bytes=" + videoFile.length() + "-");
            }


            urlConnection.connect();

            inputStream = new BufferedInputStream(urlConnection.getInputStream(), 8192);
            os = new FileOutputStream(videoFile.getPath(), urlConnection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.channel_id));
            //length of file to download
            int fileLength = urlConnection.getContentLength();
            notificationBuilder.setContentTitle((CharSequence) video.getTitle())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setProgress(100, 0, fileLength <= 0);
            notificationBuilder.setOngoing(true);
            notificationBuilder.addAction(R.drawable.ic_clear_white_24dp, getString(R.string.cancel_download), buildCancelIntent(video));
            notificationManager.notify(currentVideoId, notificationBuilder.build());

            // The pending check runs after each read, so a cancel stops the loop after at most one
            // more 1024-byte chunk; bytes already written stay in the file.
            while ((count = inputStream.read(data)) != -1 && downloadStore.isPendingDownload(video)) {
                total += count;
                os.write(data, 0, count);
                // Example: with fileLength 2,000,000 and total 30,720, 3,072,000 / 2,000,000 gives
                // 1, so the bar moves to 1%. Multiplying the long total keeps the product from
                // overflowing an int.
                int progress = (int) ((total * 100) / fileLength);
                //If progress update is >= 1
                if(progress >= lastProgress+1){
                    notificationBuilder.setContentText("Download in progress");
                    notificationBuilder.setProgress(100, progress, false);
                    // From the first progress update on, the notification is no longer ongoing and
                    // can be swiped away while the download continues.
                    notificationBuilder.setOngoing(false);
                    notificationManager.notify(currentVideoId, notificationBuilder.build());
                    lastProgress = progress;
                }

            }
            // This point is reached both when the stream ends and when the video was cancelled;
            // only a video that is still pending is recorded as finished.
            if (downloadStore.isPendingDownload(video)) {
                finishDownload(video);
                //Prepare completion intent
                notificationBuilder
                        .setContentText("Download completed")
                        .setProgress(0, 0, false);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentIntent(buildPlayIntent(video));
                // mActions is the builder's action list; clearing it removes the cancel button
                // from the completed notification.
                notificationBuilder.mActions.clear();
                notificationManager.notify(currentVideoId, notificationBuilder.build());
            }
            os.flush();
            os.close();
            inputStream.close();

        } catch (Exception e) {
            // Any exception ends up here, including a bad URL, an unreachable host, or an error
            // status that makes getInputStream throw.
            Log.e("Exception", "Download failed", e);
            // These fields are set only after a stream has opened; if the first video in this
            // instance fails before that, no failure notification is shown.
            if (notificationBuilder != null && notificationManager != null) {
                notificationBuilder
                        .setContentText("Download failed")
                        .setProgress(0, 0, false);
                notificationBuilder.setOngoing(false);
                notificationManager.notify(currentVideoId, notificationBuilder.build());

            }
            // A failure starts the service again, up to three attempts in a row. Because the partial
            // file now exists, the next attempt resumes with a Range request.
            if (++failures < 3) {
                enqueue(this);
            }
        }

    }

    private PendingIntent buildPlayIntent(Video video) {
        Intent notifyIntent = new Intent(this, VideoPlayingActivity.class);
        notifyIntent.putExtra("video", video);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The video's id as request code keeps one PendingIntent per video, so an older
        // notification still opens its own video.
        PendingIntent pi = PendingIntent.getActivity(this, video.getId(), notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        return pi;
    }

    private PendingIntent buildCancelIntent(Video video) {
        Intent intent = new Intent(this, CancelVideoDownloadActivity.class);
        intent.putExtra("video", video);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Records the video as offline, then removes the head of a freshly loaded queue rather than
     * the cached list, so changes made while the download ran are kept. This assumes the finished
     * video is still at the head.
     */
    private void finishDownload(Video video) {
        completedVideos.add(video);
        downloadStore.saveOfflineVideos(completedVideos);

        queuedVideos = downloadStore.getPendingDownloads();
        queuedVideos.remove(0);
        downloadStore.savePendingDownloads(queuedVideos);
        enqueue(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // The channel must exist before the foreground notification is built on it, and a service
        // started with startForegroundService has to enter the foreground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    getString(R.string.channel_id),
                    getString(R.string.channel_name),
                    NotificationManager.IMPORTANCE_LOW
            );
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            Notification notify = new NotificationCompat.Builder(this, getString(R.string.channel_id))
                    .setContentTitle("service")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(3).build();
            channel.setSound(null, null);
            // 101 is the id of this placeholder notification; download progress uses notifications
            // keyed by video id.
            startForeground(101, notify);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (downloadStore == null) {
            downloadStore = AppPreferences.getInstance(this);
        }
        completedVideos = downloadStore.getOfflineVideos();
        if (completedVideos == null) {
            completedVideos = new ArrayList<>();
        }
        queuedVideos = downloadStore.getPendingDownloads();
        // An empty or missing queue stops the service, which is how the chain of self-restarts
        // ends.
        if (queuedVideos == null || queuedVideos.size() == 0) {
            stopSelf();
            return;
        }
        // Each intent handles only the head; the next video is reached through the enqueue call
        // that follows a success, a skipped entry or a retried failure.
        downloadVideo(queuedVideos.get(0));
    }
}
