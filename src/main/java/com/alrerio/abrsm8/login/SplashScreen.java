/*
 * Starts the app with a splash screen. It sizes the logo, schedules a RunnableTask after two
 * seconds, and asks Firebase for the messaging token, passing the result to a CallbackHandler. On
 * Android O and later it registers a notification channel. A screen of 6.5 inches or more sets a
 * global flag. The deep link's "s" query parameter is stored as a number from 0 to 5 in
 * ExamConstants.totalScore.
 */
package com.alrerio.abrsm8.login;

import notifications.NotificationChannelFactory;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.alrerio.abrsm8.R;

import app.dispatch2.RunnableTask;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.ExamConstants;

import app.ui2.CallbackHandler;

public class SplashScreen extends AppCompatActivity {

    @SuppressLint({"CustomSplashScreen", "ResourceAsColor"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        ImageView logo = findViewById(R.id.SplashLogo);
        // The logo is 65% of the display width, and its height is one fifth of that. For example,
        // a width of 1080 gives 702 × 140 pixels.
        logo.getLayoutParams().width = (int) (0.65 * getWindowManager().getDefaultDisplay().getWidth());
        logo.getLayoutParams().height = (int) (0.65 * getWindowManager().getDefaultDisplay().getWidth() * 0.2); // Aspect ratio

        // The handler is created on the main thread, so the task runs there 2000 ms after
        // onCreate.
        new android.os.Handler().postDelayed(new RunnableTask(1, this), 2000);

        // Fetch the push notification token
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new CallbackHandler(26, this));

        // Android notification feature
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel channel = NotificationChannelFactory.createChannel();
            notificationManager.createNotificationChannel(channel);
        }

        // Auto-detect whether is a pad or phone
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Converts each side from pixels to inches and takes the diagonal. For example, 1600 ×
        // 2560 pixels at 320 dpi gives sides of 5 and 8 inches and a diagonal of about 9.43.
        float x = (float) (dm.heightPixels / dm.ydpi);
        float y = (float) (dm.widthPixels / dm.xdpi);
        double screenInches = Math.sqrt(x * x + y * y);

        if (screenInches >= 6.5) {
            ExamConstants.isCountdownDone = true;
        }

        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            Uri appLinkData = intent.getData();
            // The value is reset to 0 before the link is read, so it stays 0 when there is no
            // link. A launch without data makes getQueryParameter throw on null, the catch block
            // handles it, and 0 remains.
            ExamConstants.totalScore = 0;

            System.out.println("!!! ApplinkData" + appLinkData);

            if (appLinkData.getQueryParameter("s") != null) {
                String data = appLinkData.getQueryParameter("s");

                System.out.println("!!! ApplinkAction" + action);
                System.out.println("!!! ApplinkData" + data);

                // Only these five values map to codes (full 1, section 2, record 3, store 4,
                // setting 5). Any other value gives 0.
                switch (data) {
                    case "section":
                        ExamConstants.totalScore = 2;
                        break;
                    case "record":
                        ExamConstants.totalScore = 3;
                        break;
                    case "store":
                        ExamConstants.totalScore = 4;
                        break;
                    case "setting":
                        ExamConstants.totalScore = 5;
                        break;
                    case "full":
                        ExamConstants.totalScore = 1;
                        break;
                    default:
                        ExamConstants.totalScore = 0;
                        break;
                }
            }
        } catch (Exception e) {
            // Not Applink
        }
    }
}
