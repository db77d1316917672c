/*
 * Binds the generic HttpResponse to a single JobServiceInfo and adds no members.
 */
package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.data.entity.HttpResponse;

public class JobServiceResponse extends HttpResponse<JobServiceInfo> {
}
