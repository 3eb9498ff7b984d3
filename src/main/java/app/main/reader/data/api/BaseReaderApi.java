package app.main.reader.data.api;

import com.dalreria.android.core.api.ApiClient;

/** Base of the reader app's own API objects. */
public class BaseReaderApi extends ApiClient {
}
