/*
 * Binds the generic HttpResponse to a list of JobProcessInfo entries and adds no members.
 */
package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

public class JobProcessResponse extends HttpResponse<List<JobProcessInfo>>{
}
