/*
 * Deferred screen-event job: when run, it stores the event on the holder, updates the holder state
 * with the captured timestamp, then dispatches the event with the saved mode, extra and enabled
 * values.
 */
package app.worker;

public final class DeferredEvent implements Runnable {
    public final EventInterceptorHolder service;
    public final ScreenEvent callback;
    public final long timestamp;
    public final int mode;
    public final long extra;
    public final boolean enabled;

    public DeferredEvent(EventInterceptorHolder service, ScreenEvent callback, long timestamp, int mode, long extra,
            boolean enabled) {
        this.service = service;
        this.callback = callback;
        this.timestamp = timestamp;
        this.mode = mode;
        this.extra = extra;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        ScreenEvent event = this.callback;
        EventInterceptorHolder holder = this.service;
        // Dispatch comes last, after the store and the state update. On this path dispatchEvent
        // always receives true as its fifth argument, and updateState receives false.
        holder.storeEvent(event);
        holder.updateState(false, timestamp);
        EventInterceptorHolder.dispatchEvent(this.service, this.callback, mode, extra, true, enabled);
    }
}
