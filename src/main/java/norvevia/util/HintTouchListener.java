/*
 * Toggles the soft keyboard when one of two hint views, found by resource name through
 * MainActivity.getResourceId, is pressed. The InputMethodManager is stored on the owning
 * DialogHelper, which shares it with the rest of the dialog code.
 */
package norvevia.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import norvevia.skin.MainActivity;

final class HintTouchListener
    implements android.view.View.OnTouchListener
{

    HintTouchListener(DialogHelper owner)
    {
        super();
        this.owner = owner;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
        {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
        {
            // Views with any other id skip the toggle and go straight to the final return.
            if ((view.getId() != MainActivity.getResourceId("xct_lthj_texthint", "id")) && (view.getId() != MainActivity.getResourceId("xct_lthj_contactway_hint", "id")))
                break;
            // Fetched on the first hint press and cached on the owner, so later touches reuse it.
            if (owner.inputMethodManager == null)
                owner.inputMethodManager = (InputMethodManager)owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!owner.inputMethodManager.isActive())
                owner.inputMethodManager.toggleSoftInput(0, 2);
            else
            if (owner.inputMethodManager != null)
                owner.inputMethodManager.toggleSoftInput(0, 1);
            // Returning false while the input method is active leaves the touch to the view's own
            // handling.
            if (owner.inputMethodManager.isActive())
                return false;
            break;
        }
        }
        // For other actions, and for hint presses where the manager is inactive after toggling,
        // the result is whether the input method is active for this view.
        return owner.inputMethodManager.isActive(view);
    }

    private DialogHelper owner;
}
