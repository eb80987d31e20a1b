/*
 * Switches Wengu to the adviser tab (index 2). Unlike the question tabs, it leaves the question
 * and answer session state untouched.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class InvestTabClick implements View.OnClickListener {
    private Wengu wengu;

    InvestTabClick(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onClick(View view) {
        if (Wengu.currentTab != 2) {
            Wengu.currentTab = 2;
            this.wengu.updateTabs(Wengu.currentTab);

            // Forces showList to create a new adapter over touguUsers.
            this.wengu.expertAdapter = null;
            this.wengu.listView.setAdapter(null);
            this.wengu.updateMoreVisibility(Wengu.currentTab);

            // Fetches touguUsers only when that list is null or empty.
            this.wengu.loadIfEmpty();
        }
    }
}
