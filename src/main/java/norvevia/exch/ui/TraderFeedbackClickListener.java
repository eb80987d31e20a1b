/*
 * Replaces the current dialog view with a feedback dialog that has cancel and feedback buttons, an
 * empty hint and a TraderSelectClickListener bound to the activity.
 */
package norvevia.exch.ui;

import android.view.View;

final class TraderFeedbackClickListener implements View.OnClickListener
{
    private TraderSelectActiv activity;

    TraderFeedbackClickListener( TraderSelectActiv activ )
    {
        activity = activ;
    }

    @Override
    public void onClick( View v )
    {
        activity.dialogHelper.dismissDialogView();
        String left = "取消";
        String right = "反馈";
        String hint = "";
        activity.dialogHelper.showFeedbackDialog( left, right, hint, new TraderSelectClickListener( activity ) );
    }
}
