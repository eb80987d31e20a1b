/*
 * Handles the choice in the image-source dialog: item 0 opens a content picker for images with
 * request code 0, while item 1 starts the camera with request code 1 and has it write to a cache
 * file.
 */
package com.telrazo.wengu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telrazo.stock.util.SystemUtils;

import java.io.File;

final class PickImageSourceListener implements android.content.DialogInterface.OnClickListener {
    private InsertImageButtonListener chooser;

    PickImageSourceListener(InsertImageButtonListener chooser) {
        this.chooser = chooser;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Any other index only dismisses the dialog.
        if (which == 0) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            this.chooser.askQuestion.startActivityForResult(intent, 0);
        } else if (which == 1) {
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The capture goes to image.jpg in the uploadPath folder under the cache directory,
            // which is created here first if it does not exist.
            File path = new File(SystemUtils.getCacheDirectory(this.chooser.askQuestion) + AskQuestion.uploadPath);
            if (!path.exists()) {
                path.mkdirs();
            }
            Uri imageUri = Uri.fromFile(new File(SystemUtils.getCacheDirectory(this.chooser.askQuestion) + AskQuestion.uploadPath, "image.jpg"));
            captureIntent.putExtra("output", imageUri);
            this.chooser.askQuestion.startActivityForResult(captureIntent, 1);
        }
    }
}
