package com.pritatra.easylife.data.entity.product;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

/**
 * Response carrying a list of SmartResultInfo. A null result makes isSuccessfull false.
 */
public class SmartResultListResponse extends HttpResponse<List<SmartResultInfo>> {

}
