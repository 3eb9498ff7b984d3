/*
 * A BaseModelList specialized to hold CityNameCodeMapping.CityInfo items.
 */
package app.selectcity.adapter;

import com.dalreria.android.core.selectcity.CityNameCodeMapping;

import mvp.model.BaseModelList;

@SuppressWarnings("serial")
public class CityInfoBase extends BaseModelList<CityNameCodeMapping.CityInfo> {
}
