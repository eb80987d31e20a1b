/*
 * Builds share text of at most 140 characters from the current question and, when the session has
 * answers, the last answer in the list, then passes it to the detail screen's share service. When
 * the text is too long, the question is cut first, or the answer when the full question fits, and
 * the cut part ends with "……". Nothing happens when no current question is set.
 */
package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.protocol.QuestionItem2;
import com.telrazo.stock.activity.MyApp;

final class ShareClickListener implements View.OnClickListener {
	private QuestionDetail detail;
	
	ShareClickListener(QuestionDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public final void onClick(View v) {
		if (MyApp.userSession.currentQuestion != null) {
			//问题
			String question = MyApp.userSession.currentQuestion.content;
			String share = null;
			//分享内容限制在140字以内
			if (MyApp.userSession.answers!=null && MyApp.userSession.answers.size()>0) {
				//最新回答
				QuestionItem2 latestAnswer = MyApp.userSession.answers.get(MyApp.userSession.answers.size()-1);
				//最新回答
				String answer = latestAnswer.answer;
				// Fixed text around the question. In both cut branches below, the question keeps
				// 140 − frameText − 10 characters plus 2 for "……", and "投顾建议……，" adds 7, so the share
				// text is 139 characters long.
				String frameText = latestAnswer.author + "回答了“”，更多详情见：" + "http://m.sharesite.example/webapp/app.html" + "。";
				// Example: with a 60-character frame and a 100-character question the total is
				// 160, which is over 140, so the question keeps 140 − 60 − 10 = 70 characters. The
				// next branch covers a question that fits alone but overflows once the 7-character
				// advice placeholder is added, and it cuts the same way.
				if ((frameText.length() + question.length()) > 140) {
					//只能分享一部分内容啦，那就把问题列在前边吧
					String shortQuestion = question.substring(0,
							140 - frameText.length() - 1 - "……".length() - "投顾建议……，".length()) + "……";
					share = latestAnswer.author
							+ "回答了“"
							+ shortQuestion
							+ "”，" + "投顾建议……，"
							+ "更多详情见：" + "http://m.sharesite.example/webapp/app.html" + "。";
				} else if ((frameText.length() + question.length() + "投顾建议……，".length()) > 140) {
					//加上投顾建议就超长了，同样截断问题
					String shortQuestion = question.substring(0,
							140 - frameText.length() - 1 - "……".length() - "投顾建议……，".length()) + "……";
					share = latestAnswer.author
							+ "回答了“"
							+ shortQuestion
							+ "”，" + "投顾建议……，"
							+ "更多详情见：" + "http://m.sharesite.example/webapp/app.html" + "。";
				} else {
					//问题全部显示出来
					frameText = latestAnswer.author + "回答了“" + question + "”，" + "投顾建议“”，"
						+ "更多详情见：" + "http://m.sharesite.example/webapp/app.html" + "。";
					// frameText now holds the full question and empty advice quotes. The answer
					// keeps 140 − frameText − 3 characters plus the 2 of "……", so this text is
					// also 139 characters long.
					if ((frameText.length() + answer.length()) > 140) {
						//只能把一部分最新回答显示出来啦
						String shortAnswer = answer.substring(0, 140 - frameText.length() - 1 - "……".length()) + "……";
						share = latestAnswer.author
								+ "回答了“"
								+ question
								+ "”，" + "投顾建议“"
								+ shortAnswer + "”，"
								+ "更多详情见：" + "http://m.sharesite.example/webapp/app.html" + "。";
					} else {
						//全部都显示出来啦
						share = latestAnswer.author
								+ "回答了“"
								+ question
								+ "”，" + "投顾建议“"
								+ answer + "”，"
								+ "更多详情见：" + "http://m.sharesite.example/webapp/app.html" + "。";
					}
				}
			} else {
				// Without answers, the question keeps 140 − prefix − 3 characters plus "……", which
				// again gives 139 characters in total.
				String prefix = "示例问股：“”，更多详情见：" + "http://m.sharesite.example/webapp/app.html" + "。";
				if (prefix.length() + question.length() > 140) {
					String shortQuestion = question.substring(0, 140 - prefix.length() - 1 - "……".length()) + "……";
					share = "示例问股：“" + shortQuestion + "”，更多详情见：" + "http://m.sharesite.example/webapp/app.html" + "。";
				} else {
					share = "示例问股：“" + question + "”，更多详情见：" + "http://m.sharesite.example/webapp/app.html" + "。";
				}
			}
			
			// setContent must come before openShare so the share dialog uses this text.
			detail.shareService.setShareContent(share);
			detail.shareService.openShare(detail, false);
		}
	}
}
