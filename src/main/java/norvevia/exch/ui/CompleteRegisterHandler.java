/*
 * Holds the registration activity, but handleMessage has an empty body, so every message posted
 * here is dropped.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class CompleteRegisterHandler extends Handler
{
    private CompleteXCTUserAutoRegister activity;

    CompleteRegisterHandler( CompleteXCTUserAutoRegister activ )
    {
        activity = activ;
    }

    @Override
    public void handleMessage( Message msg )
    {}

}
