/*
 * Binds HttpResponse's generic payload to a single JobPayInfo object.
 */
package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.data.entity.HttpResponse;

public class JobPayInfoResponse extends HttpResponse<JobPayInfo> {
}
