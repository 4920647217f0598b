/*
 * Holds no state; its refresh method has an empty body.
 */
package com.welbetec.kiki.event;

public class RefreshEvent {

    public void refresh(){

    }
}
