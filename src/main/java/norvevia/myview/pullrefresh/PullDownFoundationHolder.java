package norvevia.myview.pullrefresh;

import android.content.Context;

/**
 * This holds a foundation view and a context, and adds no behavior of its own.
 */
final class PullDownFoundationHolder implements PullDownListener {

	private PullDownForNewFoundation foundation;
	
	private Context context;
	
	PullDownFoundationHolder(PullDownForNewFoundation foundation,Context context){
		this.foundation = foundation;
		this.context = context;
	}
}
