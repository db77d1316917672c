/*
 * Binds the generic HttpResponse to a single JobTotalInfo and adds no members.
 */
package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.data.entity.HttpResponse;

public class JobTotalResponse extends HttpResponse<JobTotalInfo>{
}
