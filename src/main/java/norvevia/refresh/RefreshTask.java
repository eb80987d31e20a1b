/*
 * Posted to a Handler as a Runnable, so run executes on that handler's thread and calls onComplete
 * only when enabled, active and not yet scheduled.
 */
package norvevia.refresh;

final class RefreshTask extends Thread {
    private AutoRefresher owner;

    RefreshTask(AutoRefresher owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!this.owner.scheduled && this.owner.enabled && this.owner.active) {
            this.owner.scheduled = true;
            this.owner.owner.onComplete();
        }
    }
}
