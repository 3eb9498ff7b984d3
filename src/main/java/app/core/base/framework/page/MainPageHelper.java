/*
 * init only forwards to PageHelper.onCreate, which is empty unless overridden, so the two are the
 * same call.
 */
package app.core.base.framework.page;

import android.app.Activity;
import android.os.Bundle;

/**
 * PageHelper of the main page; init is the name the main activity calls it by.
 */
public class MainPageHelper extends PageHelper {

    public MainPageHelper(Activity activity, StatPage statPage) {
        super(activity, statPage);
    }

    public void init(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }
}
