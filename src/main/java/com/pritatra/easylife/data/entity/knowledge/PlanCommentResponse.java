package com.pritatra.easylife.data.entity.knowledge;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

/**
 * Response carrying a list of PlanCommentInfo. A null result makes isSuccessfull false.
 */
public class PlanCommentResponse extends HttpResponse<List<PlanCommentInfo>> {

}
