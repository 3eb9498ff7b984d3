/*
 * View contract for presenters, exposing its underlying Android View through getView.
 */
package mvp;

import android.view.View;

public interface MvpView {

    View getView();

}
