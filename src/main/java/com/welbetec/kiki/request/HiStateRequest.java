/*
 * Carries both user ids and a type to the server, and the same object holds the hi state of the
 * answer; the constructor never sets hiState, so it reads 0 until the answer fills it in.
 */
package com.welbetec.kiki.request;

/**
 * 打招呼: asks the server for the hi state between two users, and is also its answer.
 */
public class HiStateRequest {
    private int userId;
    private int myUserId;
    private int type;
    private int hiState;

    public HiStateRequest(int userId, int myUserId, int type) {
        this.userId = userId;
        this.myUserId = myUserId;
        this.type = type;
    }

    public int getHiState() {
        return hiState;
    }
}
