/*
 * Marker interface that adds no members of its own to BaseBean.
 */
package com.dalreria.reader.common.bean;

public interface BaseMultiBean extends BaseBean {
}
