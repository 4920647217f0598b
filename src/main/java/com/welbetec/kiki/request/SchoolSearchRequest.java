/*
 * Wraps the school name text used for a school search.
 */
package com.welbetec.kiki.request;

public class SchoolSearchRequest {

    private String schoolName;

    public SchoolSearchRequest(String schoolName) {
        this.schoolName = schoolName;
    }
}
