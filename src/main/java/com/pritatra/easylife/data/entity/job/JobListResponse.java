/*
 * Binds HttpResponse's generic payload to a list of JobListInfo entries.
 */
package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

public class JobListResponse extends HttpResponse<List<JobListInfo>> {
}
