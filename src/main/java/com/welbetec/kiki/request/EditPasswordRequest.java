/*
 * Pairs an account with a password value for a password edit request.
 */
package com.welbetec.kiki.request;

public class EditPasswordRequest {

    public EditPasswordRequest(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String account;
    public String password;

}
