/*
 * Pairs a photo id with its URL, set through the constructor or directly.
 */
package com.welbetec.kiki.bean;

public class AlbumBean {
    public int id;
    public String photoUrl;

    public AlbumBean() {
    }

    public AlbumBean(int id, String photoUrl) {
        this.id = id;
        this.photoUrl = photoUrl;
    }
}
