/*
 * Gives each stored row a long id, which is 0 until one is set.
 */
package com.dalreria.android.core.db;

/** Base of the app's own database rows: the row id (column _id). */
public class IdEntity {

    public long id;

    public IdEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
