/*
 * Single-method callback interface handing a Bundle to its implementer.
 */
package callbacks;

import android.os.Bundle;

public interface BundleListener {
    void onArgs(Bundle bundle);
}
