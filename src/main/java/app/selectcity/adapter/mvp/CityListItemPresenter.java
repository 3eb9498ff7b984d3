/*
 * Binds a CityInfo model to a CityListItemView by writing its name into the view's city-name text.
 * A null model leaves the view unchanged, and any other model type fails the cast.
 */
package app.selectcity.adapter.mvp;

import com.dalreria.android.core.selectcity.CityNameCodeMapping;
import com.dalreria.android.core.selectcity.adapter.mvp.CityListItemView;
import com.dalreria.android.ui.mvp.BaseModel;

import mvp.BasePresenter;

public class CityListItemPresenter extends BasePresenter {

    public CityListItemPresenter(CityListItemView view) {
        super(view);
    }

    @Override
    public void bind(BaseModel model) {
        CityNameCodeMapping.CityInfo cityInfo = (CityNameCodeMapping.CityInfo) model;
        if (cityInfo != null) {
            ((CityListItemView) view).getCityName().setText(cityInfo.name);
        }
    }

}
