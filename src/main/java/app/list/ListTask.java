package app.list;

/**
 * A prefetch task of a list: its host, whether it is urgent, its priority and distance.
 * Urgent tasks sort first, then higher priority, then shorter distance.
 */
public class ListTask {
    public ListHost host;
    public boolean urgent;
    public int priority;
    public int distance;
}
