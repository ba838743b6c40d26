/*
 * Request holder with one grade id; as a primitive int it is zero until set.
 */
package com.fenvidor.focus.server.home.request;

public class GetAppreciationItemsRequest {
    private int grade_id;

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }
}
