package norvevia.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import norvevia.skin.MainActivity;

final class HintTouchListener
    implements android.view.View.OnTouchListener
{

    HintTouchListener(DialogHelper dialoghelper)
    {
        super();
        owner = dialoghelper;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        default:
            break;

        // ACTION_DOWN on either hint view toggles the soft keyboard, creating the
        // InputMethodManager from the dialog context on first use.
        case 0:
        {
            if ((view.getId() != MainActivity.getResourceId("xct_lthj_texthint", "id")) && (view.getId() != MainActivity.getResourceId("xct_lthj_contactway_hint", "id")))
                break;
            if (owner.inputMethodManager == null)
                owner.inputMethodManager = (InputMethodManager)owner.context.getSystemService("input_method");
            if (!owner.inputMethodManager.isActive())
                owner.inputMethodManager.toggleSoftInput(0, 2);
            else
            if (owner.inputMethodManager != null)
                owner.inputMethodManager.toggleSoftInput(0, 1);
            if (owner.inputMethodManager.isActive())
                return false;
            break;
        }
        }
        // Other actions and views fall through here; returning true consumes the touch.
        return owner.inputMethodManager.isActive(view);
    }

    private DialogHelper owner;
}
