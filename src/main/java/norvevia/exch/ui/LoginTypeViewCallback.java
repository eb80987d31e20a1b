/*
 * Implements LoginTypeCallback for the margin-trading screen: each try method shows the input area
 * for one authentication type.
 */
package norvevia.exch.ui;

import android.view.View;

import com.norvevia.account.LoginTypeCallback;

/**
 * tryDefault returns false and onAllFailed does nothing. Each other try method makes its own
 * layout and the shared authTypeLayout visible, and always returns false.
 */
final class LoginTypeViewCallback implements LoginTypeCallback {
   private MT_SecMarginTrading activity;

   LoginTypeViewCallback(MT_SecMarginTrading activity) {
      this.activity = activity;
   }

   @Override
   public final boolean tryDefault() {
      // Nothing is made visible for the default type.
      return false;
   }

   @Override
   public final void onAllFailed() {
   }

   @Override
   public final boolean tryVerifyCode() {
      // The verify-code input lives in authTypeOptionsLayout.
      this.activity.authTypeOptionsLayout.setVisibility(View.VISIBLE);
      // The shared parent authTypeLayout is made visible as well; a visible child inside a GONE
      // parent would still not appear. None of these methods hides a layout shown by an earlier
      // call, so two calls leave both inputs visible.
      this.activity.authTypeLayout.setVisibility(View.VISIBLE);
      return false;
   }

   @Override
   public final boolean tryCommPassword() {
      this.activity.commPasswordLayout.setVisibility(View.VISIBLE);
      this.activity.authTypeLayout.setVisibility(View.VISIBLE);
      return false;
   }

   @Override
   public final boolean tryDynamicPassword() {
      this.activity.dynamicLayout.setVisibility(View.VISIBLE);
      this.activity.authTypeLayout.setVisibility(View.VISIBLE);
      return false;
   }

   @Override
   public final boolean trySmsPassword() {
      this.activity.smsLayout.setVisibility(View.VISIBLE);
      this.activity.authTypeLayout.setVisibility(View.VISIBLE);
      return false;
   }
}
