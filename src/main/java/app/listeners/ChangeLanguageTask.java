/*
 * Runnable bound to a ChangeLanguage activity and an action code fixed at construction. Codes 0, 2
 * and any unknown value all just call sendTimerToUpdate. Code 1 logs the download flags, copies
 * the static FileDownloader.progress onto the activity's progress bar, then calls
 * updateDownloadZip.
 */
package app.listeners;

import app.ui.AssetLoader;

import android.widget.ProgressBar;

import app.download.FileDownloader;

import com.alrerio.abrsm8.setting.ChangeLanguage;

public final class ChangeLanguageTask implements Runnable {
    public final int action;
    public final ChangeLanguage activity;

    public ChangeLanguageTask(ChangeLanguage activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void run() {

        // Cases 0 and 2 do the same as the default, so only code 1 behaves differently.
        switch (this.action) {
            case 0:
                activity.sendTimerToUpdate();
                return;
            case 1:
                // Logs download_whole and vo_obb_exist, the two flags that choose the scaling
                // below.
                AssetLoader.appendBoolPrint(AssetLoader.printAndNewBuilder(System.out, "!!! updateDownloadProgress: in progress", "!!! updateDownloadProgress, downloadBoth: ").append(activity.download_whole).append(" , obbExists: "), activity.vo_obb_exist, System.out);
                ProgressBar progressBar;
                int progress;
                // When both downloads are needed, the bar is shared between two stages. Before the
                // obb exists, the bar shows half the downloader's value (60 shows as 30). After
                // that, 50 is added to the halved value (30 shows as 65).
                if (activity.download_whole) {
                    if (!activity.vo_obb_exist) {
                        progressBar = activity.progressbar;
                        progress = FileDownloader.progress / 2;
                    } else {
                        progressBar = activity.progressbar;
                        progress = FileDownloader.progress / 2 + 50;
                    }
                } else {
                    progressBar = activity.progressbar;
                    // With a single download the downloader's value is shown unchanged, e.g. 60
                    // shows as 60.
                    progress = FileDownloader.progress;
                }
                progressBar.setProgress(progress);
                activity.updateDownloadZip();
                return;
            case 2:
                activity.sendTimerToUpdate();
                return;
            default:
                activity.sendTimerToUpdate();
        }
    }
}
