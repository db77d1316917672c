package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

/**
 * Response carrying a list of ServiceOrderInfo. A null result makes isSuccessfull false.
 */
public class ServiceOrderInfoResponse extends HttpResponse<List<ServiceOrderInfo>> {

}
