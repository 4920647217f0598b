/*
 * Home page query; the constructor's myUserId argument is stored in the userId field.
 */
package com.welbetec.kiki.request;

/**
 * 动态首页接口
 */

public class QueryHomePageRequest   {

    public QueryHomePageRequest(int myUserId) {
        this.userId = myUserId;
    }

    public int userId;

}
