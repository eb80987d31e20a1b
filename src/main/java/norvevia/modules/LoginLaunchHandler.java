/*
 * Handler owned by AppStatusService that starts SafetyLoginActivity for any message it receives,
 * ignoring the message contents. StatusMonitorThread sends it an empty message when a pending
 * login is found.
 */
package norvevia.modules;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.SafetyLoginActivity;
import norvevia.skin.SkinManager;

final class LoginLaunchHandler extends Handler {
    private AppStatusService service;

    LoginLaunchHandler(AppStatusService service)
    {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        final Intent intent = new Intent(SkinManager.getInstance().getHostContext(), SafetyLoginActivity.class);
        // Started from the application context, so a new task is required
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started through the service's application object, so no activity has to be in front for
        // the launch to happen.
        service.getApplication().startActivity(intent);
    }
}
