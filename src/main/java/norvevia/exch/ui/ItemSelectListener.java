/*
 * Row click handler for a holdings list. It passes the tapped position to
 * HoldingPositionController.selectHolding and then closes the owner's activity.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener implements AdapterView.OnItemClickListener {
	private HoldingPositionController owner;
	
	ItemSelectListener(HoldingPositionController owner){
		this.owner = owner;
	}
	
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// The selection is recorded before finish is called, so it is in place when the activity
		// closes.
		HoldingPositionController.selectHolding(owner, position);
		owner.activity.finish();
	}
}
