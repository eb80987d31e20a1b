/*
 * Click handler that dismisses the dialogView of the DialogHelper it was built with; nothing else
 * changes.
 */
package norvevia.util;

import android.view.View;

final class DismissClickListener
    implements android.view.View.OnClickListener
{

    DismissClickListener(DialogHelper dialoghelper)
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
