/*
 * Click handler that closes the owning DialogHelper's dialogView, using the helper passed in at
 * construction.
 */
package norvevia.util;

import android.view.View;

final class CancelClickListener
    implements android.view.View.OnClickListener
{

    CancelClickListener(DialogHelper dialoghelper)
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
