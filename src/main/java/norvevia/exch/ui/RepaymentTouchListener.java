/*
 * On a press, this focuses the given field on the repayment screen and asks that screen to show
 * its keyboard for it.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class RepaymentTouchListener implements View.OnTouchListener {
   private MTMergerRepaymentActivity activity;
   private EditText editText;

   RepaymentTouchListener(MTMergerRepaymentActivity activity, EditText editText) {
      this.activity = activity;
      this.editText = editText;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
         this.editText.requestFocus();
         MTMergerRepaymentActivity.showKeyboard(this.activity, this.editText);
      }

      // Every event is consumed, so the field's default touch handling, such as placing the
      // cursor, never runs.
      return true;
   }
}
