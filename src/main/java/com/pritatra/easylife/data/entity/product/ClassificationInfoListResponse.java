package com.pritatra.easylife.data.entity.product;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

/**
 * Response carrying a list of ClassificationInfo. A null result makes isSuccessfull false.
 */
public class ClassificationInfoListResponse extends HttpResponse<List<ClassificationInfo>> {

}
