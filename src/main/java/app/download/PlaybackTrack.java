package app.download;

import app.settings.ExamConstants;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers the download server's authentication challenge, if it sends one, with the same login
 * e-mail and password that FileDownloader posts in its body.
 */
public final class PlaybackTrack extends Authenticator {

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(ExamConstants.selectedStyle, ExamConstants.schoolName.toCharArray());
    }
}
