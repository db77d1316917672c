package com.pritatra.easylife.data.entity.knowledge;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

/**
 * Response carrying a list of ExamInfo. A null result makes isSuccessfull false.
 */
public class ExamListResponse extends HttpResponse<List<ExamInfo>> {

}
