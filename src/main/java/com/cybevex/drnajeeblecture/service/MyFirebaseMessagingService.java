/*
 * Turns incoming Firebase data messages whose "type" field is "video" into a notification that
 * opens the video player. onMessageReceived filters the payload, then showNotification converts
 * the data map into a Video through Gson. The video's id serves as the PendingIntent request code
 * and as the notification id. On Android 8 and later the channel is created before the
 * notification is posted.
 */
package com.cybevex.drnajeeblecture.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.VideoPlayingActivity;
import com.google.gson.Gson;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if(remoteMessage.getData().size() > 0){
            Map<String,String> data = remoteMessage.getData();
            String pushType = data.get("type");
            // Calling equalsIgnoreCase on the literal keeps a missing "type" (null) from throwing,
            // and it also accepts "VIDEO".
            if("video".equalsIgnoreCase(pushType)){
                showNotification(data);
            }
        }
    }

    private void showNotification(Map<String,String> data){
        Gson gson = new Gson();
        // The string map is written as JSON and read back as a Video, so payload keys must match
        // Video's field names; Gson converts the string values to the field types.
        String json = gson.toJson(data);
        Video video = (Video)gson.fromJson(json, Video.class);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.channel_id))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle((CharSequence) video.getTitle())
                .setContentText(video.getDescription())
                .setAutoCancel(true);

        //Create intent to trigger on notification tapped
        Intent notifyIntent = new Intent(this, VideoPlayingActivity.class);
        notifyIntent.putExtra("video", video);
        // Together these flags start the player in a fresh task, clearing any activities the app's
        // task already held.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
       // The video's id as request code keeps one PendingIntent per video, so an older
       // notification still opens its own video.
       PendingIntent pendingIntent = PendingIntent.getActivity(this, video.getId(), notifyIntent,
               PendingIntent.FLAG_UPDATE_CURRENT);
       builder.setContentIntent(pendingIntent);
       //Create notification manager object
        int id = video.getId();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification is only shown on an existing channel: the download channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            nm.createNotificationChannel(new NotificationChannel(getString(R.string.channel_id), getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW));
        // Because the notification id is the video id, a second push for the same video replaces
        // the first instead of stacking.
        nm.notify(id, builder.build());
    }
}
