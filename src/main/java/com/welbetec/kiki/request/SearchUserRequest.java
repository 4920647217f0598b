/*
 * Wraps the kiId value that a user search looks up.
 */
package com.welbetec.kiki.request;

public class SearchUserRequest {

    private String kiId;

    public SearchUserRequest(String kiId) {
        this.kiId = kiId;
    }

}
