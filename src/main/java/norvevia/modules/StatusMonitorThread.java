/*
 * Background loop that AppStatusService starts once; it checks the app's foreground state each
 * second until the service's stopped flag is set.
 */
package norvevia.modules;

import com.norvevia.account.AppSettings;

final class StatusMonitorThread extends Thread {
    private AppStatusService service;

    StatusMonitorThread(AppStatusService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try{
            // The sleep comes first, so the first check happens one second after start; any
            // exception, including an interruption, ends the loop for good.
            while(!this.service.stopped){
                Thread.sleep(1000);
                if (this.service.isAppInForeground()){
                    this.service.cancelNotification();

                    if ((AppSettings.getInstance().isServiceRunning())&&(AppStatusService.pendingLogin)) {
                        // Cleared before posting, so the next foreground tick does not launch the
                        // login screen a second time.
                        AppStatusService.pendingLogin = false;
                        this.service.loginHandler.sendEmptyMessage(0);
                    }

                } else {
                    this.service.showNotification();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
