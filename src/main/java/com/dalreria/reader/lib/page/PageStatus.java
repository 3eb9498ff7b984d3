/*
 * Declares the four chapter states: loading, finished, failed, and locked.
 */
package com.dalreria.reader.lib.page;

/** State of the chapter the reader shows. */
public enum PageStatus {
    STATUS_LOADING,
    STATUS_FINISH,
    STATUS_ERROR,
    STATUS_LOCKED
}
