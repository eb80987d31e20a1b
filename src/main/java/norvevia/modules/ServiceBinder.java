/*
 * Binder returned by AppStatusService.onBind, letting an in-process client call getService and
 * reach the running service instance directly.
 */
package norvevia.modules;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    private AppStatusService service;

    public ServiceBinder(AppStatusService service) {
        this.service = service;
    }

    public final AppStatusService getService() {
        return service;
    }
}
