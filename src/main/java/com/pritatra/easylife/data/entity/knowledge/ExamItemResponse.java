package com.pritatra.easylife.data.entity.knowledge;

import com.pritatra.easylife.data.entity.HttpResponse;

/**
 * Response carrying one ExamItemInfo. A null result makes isSuccessfull false.
 */
public class ExamItemResponse extends HttpResponse<ExamItemInfo> {

}
