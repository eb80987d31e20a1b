/*
 * Shows the new password in plain text while a touch is held down and masks it again on release,
 * by swapping the transformation method on the owning activity's newPasswordInput.
 */
package norvevia.exch.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

final class CompletePasswordToggleListener implements View.OnTouchListener
{

    private CompleteXCTUserAutoRegister activity;

    CompletePasswordToggleListener( CompleteXCTUserAutoRegister activ )
    {
        activity = activ;
    }

    @Override
    public boolean onTouch( View v, MotionEvent event )
    {
        if ( event.getAction() == MotionEvent.ACTION_DOWN )
            activity.newPasswordInput.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
        else if ( event.getAction() == MotionEvent.ACTION_UP )
            activity.newPasswordInput.setTransformationMethod( PasswordTransformationMethod.getInstance() );
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after the swap.
        return false;
    }
}
