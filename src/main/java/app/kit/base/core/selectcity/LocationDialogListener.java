/*
 * Keeps the activity and the LocationResult from construction. Any dialog button bound to this
 * listener passes both to the static selectLocatedCity, because which is not checked.
 */
package app.kit.base.core.selectcity;

import android.content.DialogInterface;

import com.dalreria.android.core.selectcity.SelectCityStartupActivity;

import app.location.LocationResult;

/** "确定" on the located-city dialog: returns the located city as the choice. */
public final class LocationDialogListener implements DialogInterface.OnClickListener {
    public final SelectCityStartupActivity activity;
    public final LocationResult location;

    public LocationDialogListener(SelectCityStartupActivity activity, LocationResult location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SelectCityStartupActivity.selectLocatedCity(activity, location);
    }
}
