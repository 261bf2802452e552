package pool;

import androidx.core.util.Pools;

/**
 * A pool of reusable lists, at most maxSize kept.
 */
public final class WorkerPolicy extends Pools.SimplePool<Object> {
    public final int kind;

    public WorkerPolicy(int maxSize, int kind) {
        super(maxSize);
        this.kind = kind;
    }
}
