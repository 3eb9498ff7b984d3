package mvp.model;

import com.dalreria.android.ui.mvp.BaseModel;

import java.util.ArrayList;

/** A list of models that is itself a model. */
public class BaseModelList<T extends BaseModel> extends ArrayList<T> implements BaseModel {
}
