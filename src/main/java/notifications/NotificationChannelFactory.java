package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Builds the notification channel that the app's push messages are shown in. From API 26 a
 * notification needs a registered channel; SplashScreen registers this one at start.
 */
public final class NotificationChannelFactory {

    /** Id of the app's only channel; push messages that name no channel land here. */
    public static final String CHANNEL_ID = "default";

    private NotificationChannelFactory() {
    }

    /**
     * A channel of default importance for the app's messages. Only call it on API 26 or later,
     * where NotificationChannel exists.
     */
    public static NotificationChannel createChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Notifications",
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Messages from the app");
        return channel;
    }
}
