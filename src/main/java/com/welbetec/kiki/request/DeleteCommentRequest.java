/*
 * Request body carrying a comment id and a dynamic post id for a deletion.
 */
package com.welbetec.kiki.request;

public class DeleteCommentRequest {

    private Integer commentId;
    private Integer dynamicId;

    public DeleteCommentRequest(Integer commentId, Integer dynamicId) {
        this.commentId = commentId;
        this.dynamicId = dynamicId;
    }

}
