package app.stat.oort.config;

import com.dalreria.android.core.api.ApiClient;

/** API object of the stats log shipper (POST /api/open/log/upload). */
public class ShipperHttpConfig extends ApiClient {
}
