package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;

import com.telrazo.protocol.QaApiClient;

final class DetailDataHandler extends Handler {
	private QuestionDetail detail;
	
	DetailDataHandler(QuestionDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 264:
			// Status and error code come from this screen's praiseResult, not from the session.
			if (detail.praiseResult.startIndex != 1) {
				Thread.currentThread().interrupt();
				detail.dismissProgress();
				if (!detail.isFinishing())
					detail.showInfoDialog(detail, QaApiClient
							.getErrorMessage(detail.praiseResult.endIndex));
			} else {
				Thread.currentThread().interrupt();
				detail.dismissProgress();
				// The answer id and its new up and down counts are all taken from praiseResult.
				QuestionDetail.updatePraise(detail, detail.praiseResult.code,
						detail.praiseResult.name,
						detail.praiseResult.market);
			}
			break;
		}
	}
}
