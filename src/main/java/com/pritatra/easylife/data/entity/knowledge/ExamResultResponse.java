package com.pritatra.easylife.data.entity.knowledge;

import com.pritatra.easylife.data.entity.HttpResponse;

/**
 * Response carrying the ExamInfo of a finished exam. A null result makes isSuccessfull false.
 */
public class ExamResultResponse extends HttpResponse<ExamInfo> {

}
