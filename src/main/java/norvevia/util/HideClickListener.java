/*
 * Click handler that hides the owning DialogHelper's dialog by calling dismiss on its dialogView.
 */
package norvevia.util;

import android.view.View;

final class HideClickListener
    implements android.view.View.OnClickListener
{

    HideClickListener(DialogHelper dialoghelper)
    {
        super();
        owner = dialoghelper;
    }

    public final void onClick(View view)
    {
        owner.dialogView.dismiss();
    }

    private DialogHelper owner;
}
