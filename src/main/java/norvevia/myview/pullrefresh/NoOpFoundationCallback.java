/*
 * OnLoadListener for PullDownForNewFoundation whose onLoad does nothing, so a load started by
 * handler message 2 has no further effect.
 */
package norvevia.myview.pullrefresh;

final class NoOpFoundationCallback implements OnLoadListener {

	private PullDownForNewFoundation foundation;

	NoOpFoundationCallback(PullDownForNewFoundation foundation) {
		this.foundation = foundation;
	}

	@Override
	public final void onLoad() {
		
	}
}
