/*
 * Keeps a row's child views, found once at inflation in AccountAdapter.getView and stored as the
 * row tag so recycled rows skip the lookups.
 */
package norvevia.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	private AccountAdapter adapter;
	public ViewHolder(AccountAdapter adapter) {
		this.adapter = adapter;
	}
    public TextView traderName;
    public TextView departName;
    public TextView accText;
    public TextView authType;
    public TextView traderStatus;
    public TextView loginType;
    public Button deleteButton;
    public ImageView accImage;
}
