package norvevia.exch.ui.viewpager;

/** Posted by scheduleRefresh: asks for the repo quotes again. */
final class RefreshTask extends Thread {
	private RRCBBuyFragment fragment;

	RefreshTask(RRCBBuyFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		this.fragment.refreshScheduled = false;
		this.fragment.queryQuotes();
	}
}
