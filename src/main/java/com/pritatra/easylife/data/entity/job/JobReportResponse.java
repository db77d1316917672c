/*
 * Binds the generic HttpResponse to a single JobReportInfo and adds no members.
 */
package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.data.entity.HttpResponse;

public class JobReportResponse extends HttpResponse<JobReportInfo> {
}
