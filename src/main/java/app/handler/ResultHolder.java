package app.handler;

/**
 * Carries InfoTask's result over to the RecordFetchTask that it starts: once the records are in,
 * RecordFetchTask reports result to the listener of menuTask (the InfoTask).
 */
public final class ResultHolder {
    public final int result;
    public final Object menuTask;

    public ResultHolder(int result, Object menuTask) {
        this.result = result;
        this.menuTask = menuTask;
    }
}
