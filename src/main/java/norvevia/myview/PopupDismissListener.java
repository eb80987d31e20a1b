/*
 * When the popup it is attached to is dismissed, also dismisses the owner's backgroundPopup if
 * that is set.
 */
package norvevia.myview;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

	private PopupBuilder owner;

	PopupDismissListener(PopupBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		if (owner.backgroundPopup != null)
			owner.backgroundPopup.dismiss();

	}

}
