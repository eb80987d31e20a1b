package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

final class UnderlSecItemClickListener implements AdapterView.OnItemClickListener {
    private MT_QueryUnderlSec sec;

    UnderlSecItemClickListener(MT_QueryUnderlSec sec) {
        this.sec = sec;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long Id) {
        // The item is selected before the screen held in the static instance reference is finished.
        MT_QueryUnderlSec.selectItem(sec, i);
        MT_QueryUnderlSec.instance.finish();
    }
}
