/*
 * Opens a secure keyboard when a field on the margin-trading screen is pressed. The keyboard is
 * stored on that screen.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.norvevia.account.SecureKeyboard;

import norvevia.skin.MainActivity;

final class KeyboardTouchListener2 implements View.OnTouchListener {
   private EditText editText;
   private MT_SecMarginTrading trading;

   KeyboardTouchListener2(MT_SecMarginTrading trading, EditText editText) {
      this.trading = trading;
      this.editText = editText;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
         // While a keyboard is already showing, a new press is consumed and no second keyboard is
         // built.
         if(this.trading.secureKeyboard != null && this.trading.secureKeyboard.isShowing()) {
            return true;
         }

         this.editText.requestFocus(1);
         // Each press builds a new SecureKeyboard on the login activity's static instance. The
         // touched view is then passed to showSecureKeyboard and must be an EditText, or the cast
         // throws.
         this.trading.secureKeyboard = new SecureKeyboard(TradeLoginActiv.instance, MainActivity.getResourceId("xct_lthj_keyboard_dialog", "style"));
         MT_SecMarginTrading.showSecureKeyboard(this.trading, (EditText)view);
      }

      // Every event is consumed, so the field's default touch handling never runs.
      return true;
   }
}
