/*
 * Selects the market option on the ask screen, clears the sector, stock and knowledge options, and
 * refreshes the mark buttons.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class ToggleThirdOptionClick implements View.OnClickListener {
	private AskQuestion askQuestion;
	
	ToggleThirdOptionClick(AskQuestion askQuestion) {
		this.askQuestion = askQuestion;
	}
	
	@Override
	public final void onClick(View v) {
		// The flag only changes from false to true, so clicking an already selected option keeps
		// it selected.
		if (!askQuestion.marketSelected)
			askQuestion.marketSelected = !askQuestion.marketSelected;
		if (askQuestion.marketSelected) {
			askQuestion.sectorSelected = false;
			askQuestion.stockSelected = false;
			askQuestion.knowledgeSelected = false;
		}
		askQuestion.updateMarkButtons();
	}
}
