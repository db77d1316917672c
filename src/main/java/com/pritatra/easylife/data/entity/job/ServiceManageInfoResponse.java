package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

/**
 * Response carrying a list of ServiceManageInfo. A null result makes isSuccessfull false.
 */
public class ServiceManageInfoResponse extends HttpResponse<List<ServiceManageInfo>> {

}
