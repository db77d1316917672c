package com.pritatra.easylife.data.entity.knowledge;

import com.pritatra.easylife.data.entity.HttpResponse;

/**
 * Response carrying one PlanDetailInfo. A null result makes isSuccessfull false.
 */
public class PlanDetailResponse extends HttpResponse<PlanDetailInfo> {

}
