/*
 * One Comparator whose kind picks both the ordering and the element type it casts to. Kind 0 sorts
 * views by Z, highest first; 1 sorts byte arrays; 2 sorts list tasks; 3 sorts ordered items by
 * order. Kind 4 sorts views by their ordered layout params, and kinds 5 and 6 sort records and
 * entries by timestamp. Kinds 0 and 4 both go through compareElevation, which switches on kind
 * again, so only kind 0 compares Z. Elements of the wrong type make the cast throw.
 */
package app.coordinator;

import android.view.View;

import app.entries.Entry;
import app.layout.OrderedItem;
import app.layout.OrderedLayoutParams;
import app.list.ListHost;
import app.list.ListTask;
import app.records.Record;
import app.view.ViewRegistry;

import java.util.Comparator;
import java.util.WeakHashMap;

public final class ViewComparator implements Comparator {
    public final int kind;

    public ViewComparator(int kind) {
        this.kind = kind;
    }

    public int compareElevation(View view, View view2) {
        switch (kind) {
        case 0: return compareElevation0(view, view2);
        default: return compareElevation1(view, view2);
        }
    }

    /**
     * For example, Z values 4 and 2 return -1, so the raised view sorts first; equal Z values tie.
     */
    private int compareElevation0(View view, View view2) {
        WeakHashMap weakHashMap = ViewRegistry.views;
        float elevation = view.getZ();
        float elevation2 = view2.getZ();
        if (!(elevation > elevation2)) {
            return elevation < elevation2 ? 1 : 0;
        }
        return -1;
    }

    private int compareElevation1(View view, View view2) {
        OrderedLayoutParams layoutParams = (OrderedLayoutParams) view.getLayoutParams();
        OrderedLayoutParams layoutParams2 = (OrderedLayoutParams) view2.getLayoutParams();
        // Pinned views sort after unpinned ones; within the same group a smaller order comes
        // first.
        boolean pinned = layoutParams.pinned;
        if (pinned != layoutParams2.pinned) {
            return pinned ? 1 : -1;
        }
        return layoutParams.order - layoutParams2.order;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        switch (kind) {
        case 0: return compare0(obj, obj2);
        case 1: return compare1(obj, obj2);
        case 2: return compare2(obj, obj2);
        case 3: return compare3(obj, obj2);
        case 4: return compare4(obj, obj2);
        case 5: return compare5(obj, obj2);
        default: return compare6(obj, obj2);
        }
    }

    private int compare0(Object obj, Object obj2) {
        return compareElevation((View) obj, (View) obj2);
    }

    private int compare1(Object obj, Object obj2) {
        byte[] bytes = (byte[]) obj;
        byte[] bytes2 = (byte[]) obj2;
        // Shorter arrays come first. Equal lengths compare byte by byte as signed values, so {1,5}
        // against {1,3} returns 2 and a byte of 0x80 (-128) sorts before 0.
        if (bytes.length == bytes2.length) {
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                byte b2 = bytes2[i];
                if (b != b2) {
                    return b - b2;
                }
            }
            return 0;
        }
        return bytes.length - bytes2.length;
    }

    private int compare2(Object obj, Object obj2) {
        ListTask task = (ListTask) obj;
        ListTask other = (ListTask) obj2;
        ListHost host = task.host;
        // Tasks with a host come first, then urgent ones, then higher priority (5 against 3 gives
        // -2), then smaller distance.
        if ((host == null) != (other.host == null)) {
            return host == null ? 1 : -1;
        }
        boolean urgent = task.urgent;
        if (urgent != other.urgent) {
            return !urgent ? 1 : -1;
        }
        int priorityDiff = other.priority - task.priority;
        if (priorityDiff != 0) {
            return priorityDiff;
        }
        int distanceDiff = task.distance - other.distance;
        if (distanceDiff != 0) {
            return distanceDiff;
        }
        return 0;
    }

    private int compare3(Object obj, Object obj2) {
        OrderedItem item = (OrderedItem) obj;
        OrderedItem item2 = (OrderedItem) obj2;
        return item.order - item2.order;
    }

    private int compare4(Object obj, Object obj2) {
        return compareElevation((View) obj, (View) obj2);
    }

    /**
     * Records without a timestamp come first, then the newest first. Two null timestamps
     * compare as equal.
     */
    private int compare5(Object obj, Object obj2) {
        Record record = (Record) obj;
        Record record2 = (Record) obj2;
        Long timestamp = record.timestamp;
        if (timestamp != null) {
            Long timestamp2 = record2.timestamp;
            if (timestamp2 == null) {
                return 1;
            }
            return timestamp2.compareTo(timestamp);
        }
        return record2.timestamp == null ? 0 : -1;
    }

    /**
     * Same order as compare5: entries without a timestamp come first, then the newest.
     */
    private int compare6(Object obj, Object obj2) {
        Entry entry = (Entry) obj;
        Entry entry2 = (Entry) obj2;
        Long timestamp = entry.timestamp;
        if (timestamp != null) {
            Long timestamp2 = entry2.timestamp;
            if (timestamp2 == null) {
                return 1;
            }
            return timestamp2.compareTo(timestamp);
        }
        return entry2.timestamp == null ? 0 : -1;
    }
}
