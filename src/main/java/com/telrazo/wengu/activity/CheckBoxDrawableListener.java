/*
 * Swaps a checkbox's button image between the check_yes and check_no drawables each time its
 * checked state changes, so the image follows the state.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.widget.CompoundButton;

final class CheckBoxDrawableListener implements CompoundButton.OnCheckedChangeListener {
  private Wengu owner;

  CheckBoxDrawableListener(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void onCheckedChanged(CompoundButton checkbox, boolean checked) {
    if (checked)
      checkbox.setButtonDrawable(R.drawable.check_yes);
    else
      checkbox.setButtonDrawable(R.drawable.check_no);
  }
}
