package norvevia.exch.ui;

import android.os.Parcelable;

import norvevia.skin.MainActivity;

abstract class EntrustBaseActiv extends MainActivity implements Parcelable {

	/*
        委托流程页面的抽象基类，记录当前处于前台的页面。
    */

    private String value = null;
	private static EntrustBaseActiv current = null;

	public static final Creator CREATOR = new EntrustBaseParcelCreator();

	protected static EntrustBaseActiv getCurrent() {
		return current;
	}

	@Override
	public void finish() {
		if (current == this) {
			current = null;
		}
		super.finish();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The last resumed page becomes current; it resets to null when that same instance finishes.
		current = this;
	}

}
