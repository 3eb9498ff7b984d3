package com.dalreria.android.ui.mvp;

import java.io.Serializable;

/**
 * Base Mvp Model 创建数据模型需要实现这个类
 */

public interface BaseModel extends Serializable {
}
