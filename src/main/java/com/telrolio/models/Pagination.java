/*
 * Holds a single paging flag, false until setPaging is called.
 */
package com.telrolio.models;

public class Pagination {
    boolean paging;

    public boolean isPaging() {
        return paging;
    }

    public void setPaging(boolean paging) {
        this.paging = paging;
    }
}
