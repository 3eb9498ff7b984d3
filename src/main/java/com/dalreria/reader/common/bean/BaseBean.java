package com.dalreria.reader.common.bean;

/** Marker interface for the app's data beans. */
public interface BaseBean {
}
