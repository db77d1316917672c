/*
 * HttpResponse specialised to carry one JobDetailInfo.
 */
package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.data.entity.HttpResponse;

public class JobDetailResponse extends HttpResponse<JobDetailInfo> {
}
