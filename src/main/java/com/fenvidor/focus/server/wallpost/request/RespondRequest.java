package com.fenvidor.focus.server.wallpost.request;

/**
 * The RespondRequest class represents a request object containing the wall post request ID and
 * the response to it.
 */
public class RespondRequest {
    /**
     * Wrapper types let an absent value stay null.
     */
    private Long wall_post_request_id;
    private Boolean response;

    /**
     * Gets the Wall Post Request ID associated with the request.
     *
     * @return The Wall Post Request ID.
     */
    public Long getWall_post_request_id() {
        return wall_post_request_id;
    }

    /**
     * Sets the Wall Post Request ID for the request.
     *
     * @param wall_post_request_id The Wall Post Request ID to set.
     */
    public void setWall_post_request_id(Long wall_post_request_id) {
        this.wall_post_request_id = wall_post_request_id;
    }

    /**
     * Gets the response associated with the request.
     *
     * @return The response.
     */
    public Boolean getResponse() {
        // Unboxing a null response into boolean throws NullPointerException, so check for null
        // first.
        return response;
    }

    /**
     * Sets the response for the request.
     *
     * @param response The response to set.
     */
    public void setResponse(Boolean response) {
        this.response = response;
    }
}
