/*
 * Binds the generic HttpResponse to a list of JobTask items and adds no members.
 */
package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

public class JobTaskResponse extends HttpResponse<List<JobTask>> {
}
