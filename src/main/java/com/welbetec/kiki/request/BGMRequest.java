/*
 * Paging parameters for the BGM request, fixed at construction because there are no setters.
 */
package com.welbetec.kiki.request;

public class BGMRequest {

    private int pageNumber;
    private int pageSize;

    public BGMRequest(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }


}
