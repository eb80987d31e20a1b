package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class QueryItemClickListener implements AdapterView.OnItemClickListener {
	
	QueryItemClickListener(MT_QueryActiv activity){
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		 
		// Opens details only while the pull view state is below 10. position indexes
		// knockdownExtraList directly, so the two must stay aligned.
		if(activity.knockdownPullView.getPullOffset() < 10){
			
			HashMap res = (HashMap) activity.knockdownExtraList.get(position);
				
			activity.messenger.showMapListOptionsDialog("", "","成交查询",res ,activity. knockdownTitles, true, false, true, null,null);
		 }
	}
	
	private MT_QueryActiv activity;
}
