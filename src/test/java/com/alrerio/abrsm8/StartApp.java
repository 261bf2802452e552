package com.alrerio.abrsm8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrerio.abrsm8.login.SplashScreen;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The app's start as a user sees it, with Robolectric as its host: the server stand-in runs, the
 * launcher screen opens (with an app link's s value from -Dapp.link), its 2 s pass, and each screen
 * the app opens next is followed, on a phone of 360 x 740 dp. Every screen's visible texts and a
 * PNG of it (native graphics) are written to target/screens.
 */
@RunWith(ScreenWalkTest.Runner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.start();
        // What the manifest's FirebaseInitProvider does when Android starts the app.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String link = System.getProperty("app.link", "");
        if (!link.isEmpty())
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://examapp.example/?s=" + link));
        Activity screen = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        for (int shown = 1; screen != null && shown <= 8; shown++) {
            // The screen's own timers run on the looper's clock, its server calls on real threads.
            Intent next = null;
            for (int waited = 0; next == null && waited < 100; waited++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                next = shadowOf(screen).getNextStartedActivity();
            }
            record(shown, screen);
            screen = next == null ? null
                    : (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Writes the screen's visible texts and a picture of it. */
    static void record(int shown, Activity screen) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = shown + "-" + screen.getClass().getSimpleName();
        View root = screen.getWindow().getDecorView();
        try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            texts(root, out);
        }
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen " + name);
    }

    static void texts(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
