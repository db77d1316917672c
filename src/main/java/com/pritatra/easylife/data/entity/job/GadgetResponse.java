/*
 * Typed HTTP response whose data is a list of GadgetInfo entries.
 */
package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

public class GadgetResponse extends HttpResponse<List<GadgetInfo>> {
}
