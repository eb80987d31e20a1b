/*
 * Selects the sector option on the ask screen, clears the market, stock and knowledge options, and
 * refreshes the mark buttons.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class ToggleSecondOptionClick implements View.OnClickListener {
	private AskQuestion askQuestion;
	
	ToggleSecondOptionClick(AskQuestion askQuestion) {
		this.askQuestion = askQuestion;
	}
	
	@Override
	public final void onClick(View v) {
		// The flag only changes from false to true, so clicking an already selected option keeps
		// it selected.
		if (!askQuestion.sectorSelected)
			askQuestion.sectorSelected = !askQuestion.sectorSelected;
		if (askQuestion.sectorSelected) {
			askQuestion.marketSelected = false;
			askQuestion.stockSelected = false;
			askQuestion.knowledgeSelected = false;
		}
		askQuestion.updateMarkButtons();

	}
}
