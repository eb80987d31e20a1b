/*
 * The button's own label doubles as attachment state: with the insert label it offers a
 * gallery-or-camera choice, and with any other label it removes the current attachment and resets
 * the label.
 */
package com.telrazo.wengu.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

final class InsertImageButtonListener implements View.OnClickListener {
    /**
     * Package-visible so PickImageSourceListener can reach the activity through this listener.
     */
    final AskQuestion askQuestion;

    InsertImageButtonListener(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void onClick(View v) {
        CharSequence buttonLabel = ((Button) v).getText();
        if (buttonLabel.equals("插入图片")) {
            new AlertDialog.Builder(this.askQuestion).setTitle("发送图片").setItems(new String[]{"从相册选择", "拍照"}, new PickImageSourceListener(this)).show();
            return;
        }
        AskQuestion.deleteAttachment(this.askQuestion.attachPath);
        this.askQuestion.attachPath = "";
        this.askQuestion.imageView.setImageBitmap(null);
        ((Button) v).setText("插入图片");
    }
}
