/*
 * Types the result as a JobEntry list for the generic success check.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

public class JobEntryListResponse extends HttpResponse<List<JobEntry>> {

}
