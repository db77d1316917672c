/*
 * Fixes HttpResponse's type argument to a single CommentInfo in a concrete class.
 */
package com.pritatra.easylife.data.entity.train;

import com.pritatra.easylife.data.entity.HttpResponse;

public class CommentInfoResponse extends HttpResponse<CommentInfo> {

}
