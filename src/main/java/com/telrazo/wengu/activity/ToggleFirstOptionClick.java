/*
 * Selects the stock option on the ask screen, clears the market, sector and knowledge options, and
 * refreshes the mark buttons.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class ToggleFirstOptionClick implements View.OnClickListener {
	private AskQuestion askQuestion;
	
	ToggleFirstOptionClick(AskQuestion askQuestion) {
		this.askQuestion = askQuestion;
	}
	
	@Override
	public final void onClick(View v) {
		// The flag only changes from false to true, so clicking an already selected option keeps
		// it selected.
		if (!askQuestion.stockSelected)
			askQuestion.stockSelected = !askQuestion.stockSelected;
		if (askQuestion.stockSelected) {
			askQuestion.marketSelected = false;
			askQuestion.sectorSelected = false;
			askQuestion.knowledgeSelected = false;
		}
		askQuestion.updateMarkButtons();
	}
}
