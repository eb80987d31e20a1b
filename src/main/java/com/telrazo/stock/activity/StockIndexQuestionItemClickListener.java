/*
 * Opens QuestionDetail for a tapped answer row in StockIndex. It checks the position against
 * MyApp.userSession.questions, clears the session's detail, answer list and current question, and
 * resets answer paging to page 1 of 1. It then finishes StockIndex and passes from and qid extras.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.telrazo.protocol.QuestionItem2;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.QuestionDetail;

/**
 * 投顾回答列表项监听器
 */
final class StockIndexQuestionItemClickListener implements OnItemClickListener {

    /**
     * 个股综述界面
     */
    private StockIndex index;

    /**
     * 构造投顾回答列表项监听器
     * @param index 个股综述界面
     */
    StockIndexQuestionItemClickListener(StockIndex index) {
        super();
        this.index = index;
    }

    /**
     * 显示提问详情
     * @param listview ListView
     * @param view View
     * @param position 位置
     * @param id 标志
     */
    public final void onItemClick(AdapterView<?> listview, View view, int position, long id) {
        if (position >= 0 && position < MyApp.userSession.questions.size()) {
            UmengEvents.trackOptionalSelAnswer(index, UmengEvents.stockIndex);
            // Clearing this state first means no detail or answers from a previously opened
            // question remain in the session when QuestionDetail starts.
            MyApp.userSession.questionDetail = null;
            MyApp.userSession.answers = null;
            MyApp.userSession.answerPage = 1;
            MyApp.userSession.answerTotalPages = 1;
            MyApp.userSession.currentQuestion = null;
            index.finish();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("from", "StockIndex");
            // Each list item is cast to QuestionItem2, and its questionId string is parsed to the
            // int qid; for example, "42" becomes 42.
            bundle.putInt("qid", Integer.parseInt(((QuestionItem2) MyApp.userSession.questions.get(position)).questionId));
            intent.putExtras(bundle);
            intent.setClass(index, QuestionDetail.class);
            index.startActivity(intent);
        }
    }

}
