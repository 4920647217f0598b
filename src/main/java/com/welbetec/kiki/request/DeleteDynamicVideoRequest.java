/*
 * Request body holding the dynamic post id and the user id for deleting a dynamic video.
 */
package com.welbetec.kiki.request;

public class DeleteDynamicVideoRequest {

    private Integer dynamicId;
    private Integer userId;

    public DeleteDynamicVideoRequest(Integer dynamicId, Integer userId) {
        this.dynamicId = dynamicId;
        this.userId = userId;
    }

}
