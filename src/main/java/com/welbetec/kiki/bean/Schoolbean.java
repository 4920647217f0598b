/*
 * Holds a single school name, readable only through its getter.
 */
package com.welbetec.kiki.bean;

public class Schoolbean {
    private String schoolName;

    public String getSchoolName() {
        return schoolName;
    }
}
