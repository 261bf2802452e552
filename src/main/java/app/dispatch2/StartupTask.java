/*
 * Runs startup work off the main thread, chosen by mode. Mode 0 loads local data, then either
 * plays a sound and posts message 7 to the page's handler, or starts a mode-1 task. Its finally
 * block waits for the loader's running flag and, while the splash thread is set, opens the full
 * journey or the sign-in screen based on the retry count. Mode 1 plays a sound, waits one second
 * and opens sign-in for premium users; other users go to the onboarding screen. The map
 * constructor sets mode 2, which sends a GET ping with the map's entries as query parameters and
 * logs failures.
 */
package app.dispatch2;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.base.SoundPlayer;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.fullJourney.FullJourney;
import com.alrerio.abrsm8.login.FirstPageActivity;
import com.alrerio.abrsm8.login.OnBoardingScreen;
import com.alrerio.abrsm8.login.SignIn;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public final class StartupTask extends Thread {
    public final int mode;
    /**
     * Holds the activity for modes 0 and 1 and the query map for mode 2. run casts it by mode, so
     * the constructor used must match the mode.
     */
    public final Object owner;

    public StartupTask(FirstPageActivity activity, int mode) {
        this.mode = mode;
        this.owner = activity;
    }

    public StartupTask(HashMap<String, String> arguments) {
        this.mode = 2;
        this.owner = arguments;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                FirstPageActivity firstPageActivity1 = (FirstPageActivity) owner;
                try {
                    try {
                        Thread.sleep(100);
                        LocalDataHelper.loadVO(firstPageActivity1);
                        LocalDataHelper.loadRecorderEnhancement(firstPageActivity1);
                        if (ExamConstants.isVoiceMode) {
                            SoundPlayer.soundPool.play(SoundPlayer.musicSoundId, 1, 1, 1, 0, 1);
                            System.out.println("!!! autoLogin, delay 0.1s");
                            // The activity's handler gets message 7 after 100 ms; in this branch
                            // no mode-1 task is started.
                            firstPageActivity1.handler.sendEmptyMessageDelayed(7, 100);
                        } else {
                            System.out.println("!!! firstLogin");
                            new StartupTask(firstPageActivity1, 1).start();
                        }
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    // The finally block runs even after an interrupt. It polls every 100 ms until
                    // the loader reports running or the splash thread is cleared. A cleared splash
                    // thread also skips the navigation below.
                    while (!LocalDataHelper.isRunning && firstPageActivity1.splashThread != null) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ignore) {
                        }
                    }
                    if (firstPageActivity1.splashThread != null) {
                        // Retry counts -1, 1 and 2 lead to the full journey; any other value sets
                        // the mute flag and goes to sign-in.
                        if (ExamConstants.retryCount == -1 || ExamConstants.retryCount == 1 || ExamConstants.retryCount == 2) {
                            // Busy-wait until the teacher name has been set
                            //noinspection StatementWithEmptyBody
                            while (ExamConstants.teacherName == null)
                                ;
                            System.out.println("!!! call start");
                            // The book list fetch and the sound both happen on this worker thread
                            // before the intent starts.
                            firstPageActivity1.fetchBookList();
                            SoundPlayer.soundPool.play(SoundPlayer.goodSoundId, 1, 1, 1, 0, 1);
                            firstPageActivity1.startIntent(new Intent(firstPageActivity1, FullJourney.class));
                        } else {
                            ExamConstants.isMuted = true;
                            firstPageActivity1.startIntent(new Intent(firstPageActivity1, SignIn.class));
                        }
                    }
                }
                break;
            case 1:
                FirstPageActivity firstPageActivity2 = (FirstPageActivity) owner;
                try {
                    if (ExamConstants.isPremium) {
                        SoundPlayer.soundPool.play(SoundPlayer.musicSoundId, 1, 1, 1, 0, 1);
                        Thread.sleep(1000);
                        System.out.println("!!! FPA call SignIn.class");
                        ExamConstants.isAnswerLocked = true;
                        // This branch builds its intent from the application context, while the
                        // other branches use the activity itself.
                        firstPageActivity2.startIntent(new Intent(firstPageActivity2.getApplicationContext(), SignIn.class));
                    } else firstPageActivity2.startIntent(new Intent(firstPageActivity2, OnBoardingScreen.class));
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                break;
            default: // Pings the ad URL with the given query parameters
                HashMap<String, String> arguments = (HashMap<String, String>) owner;
                Uri.Builder builder = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();

                // Each map entry becomes one query parameter, encoded by Uri.Builder. The order
                // follows HashMap iteration, so parameter order is not fixed.
                for (String key: arguments.keySet()) {
                    builder.appendQueryParameter(key, arguments.get(key));
                }
                String destinationURL = builder.build().toString();

                try {
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(destinationURL).openConnection();
                    try {
                        // getResponseCode performs the request; any status outside 200 to 299 is
                        // only logged, never retried.
                        int responseCode = urlConnection.getResponseCode();
                        if (responseCode < 200 || responseCode >= 300) {
                            // The capacity is the fixed text length plus the URL length, so the
                            // builder need not grow.
                            StringBuilder sb = new StringBuilder(65 + String.valueOf(destinationURL).length());
                            sb.append("Received non-success response code ");
                            sb.append(responseCode);
                            sb.append(" from pinging URL: ");
                            sb.append(destinationURL);
                            Log.w("HttpUrlPinger", sb.toString());
                        }
                    } finally {
                        // disconnect runs whether or not reading the code threw, and any exception
                        // still reaches the outer handlers.
                        urlConnection.disconnect();
                    }
                } catch (IndexOutOfBoundsException e1) {
                    String valueOf = String.valueOf(e1.getMessage());
                    StringBuilder sb2 = new StringBuilder(32 + String.valueOf(destinationURL).length() + valueOf.length());
                    sb2.append("Error while parsing ping URL: ");
                    sb2.append(destinationURL);
                    sb2.append(". ");
                    sb2.append(valueOf);
                    Log.w("HttpUrlPinger", sb2.toString(), e1);
                } catch (IOException | RuntimeException e) {
                    String valueOf2 = String.valueOf(e.getMessage());
                    StringBuilder sb3 = new StringBuilder(27 + String.valueOf(destinationURL).length() + valueOf2.length());
                    sb3.append("Error while pinging URL: ");
                    sb3.append(destinationURL);
                    sb3.append(". ");
                    sb3.append(valueOf2);
                    Log.w("HttpUrlPinger", sb3.toString(), e);
                }
        }
    }
}
