/*
 * Passes the address response from the location client to LocationReporter; a null response calls
 * b() on the client and saves an empty address, and any other response is parsed.
 */
package norvevia.location;

import com.baidu.location.a_2;

public final class LocationListener implements a_2 {
    private LocationReporter locator;

    public LocationListener(LocationReporter locator) {
        super();
        this.locator = locator;
    }

    @Override
    public final void a(String address) {
        if (address == null) {
            this.locator.locationClient.b();
            this.locator.saveAddress("");
        } else {
            this.locator.parseAddress(address);
        }
    }
}
