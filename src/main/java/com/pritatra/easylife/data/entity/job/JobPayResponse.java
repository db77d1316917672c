/*
 * Binds HttpResponse's generic payload to a plain String.
 */
package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.data.entity.HttpResponse;

public class JobPayResponse extends HttpResponse<String> {
}
