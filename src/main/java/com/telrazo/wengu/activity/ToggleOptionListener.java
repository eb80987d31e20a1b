/*
 * Click listener that selects the knowledge category on AskQuestion, clearing the market, sector
 * and stock flags and refreshing the mark buttons.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class ToggleOptionListener implements View.OnClickListener {
    private AskQuestion askQuestion;

    ToggleOptionListener(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void onClick(View v) {
        // Whatever the old value, knowledgeSelected ends up true, so a second click keeps it
        // selected rather than turning it off.
        if (!this.askQuestion.knowledgeSelected) {
            boolean selected = this.askQuestion.knowledgeSelected;
            if (!selected) {
                selected = true;
            }
            this.askQuestion.knowledgeSelected = selected;
        }
        if (this.askQuestion.knowledgeSelected) {
            this.askQuestion.marketSelected = false;
            this.askQuestion.sectorSelected = false;
            this.askQuestion.stockSelected = false;
        }
        this.askQuestion.updateMarkButtons();
    }
}
