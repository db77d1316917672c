/*
 * Binds the generic HttpResponse wrapper to a List of VehicleEntry as its payload.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

public class VehicleEntryListResponse extends HttpResponse<List<VehicleEntry>> {
}
