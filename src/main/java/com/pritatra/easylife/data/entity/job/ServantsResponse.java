package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.data.entity.HttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;

import java.util.List;

/**
 * Response carrying the list of servants a job can be assigned to. A null result makes
 * isSuccessfull false.
 */
public class ServantsResponse extends HttpResponse<List<UserInfo>> {

}
