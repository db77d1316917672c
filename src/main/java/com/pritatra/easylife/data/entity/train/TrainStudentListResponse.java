/*
 * Binds the generic HttpResponse wrapper to a list of TrainStudent records.
 */
package com.pritatra.easylife.data.entity.train;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

public class TrainStudentListResponse extends HttpResponse<List<TrainStudent>> {
}
