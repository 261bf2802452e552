package app.worker;

/**
 * The settings an upload is made with, among them the app it is made for.
 */
public final class UploadSettings {
    public AppInfoSource appInfo;
}
