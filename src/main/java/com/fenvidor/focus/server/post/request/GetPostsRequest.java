package com.fenvidor.focus.server.post.request;

/**
 * Body of POST /get/posts. It reads the same fields as GetPostsPageRequest, so it reuses that class.
 */
public class GetPostsRequest extends GetPostsPageRequest {
}
