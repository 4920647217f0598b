/*
 * Paged blacklist query for a user, filled by setting its public fields.
 */
package com.welbetec.kiki.request;

public class GetBlackListRequest {

    public int userId;
    public int pageSize;
    public int pageNumber;

}
