/*
 * Binds the generic HttpResponse wrapper to a single TrainOrderInfo payload.
 */
package com.pritatra.easylife.data.entity.train;

import com.pritatra.easylife.data.entity.HttpResponse;

public class TrainOrderInfoResponse extends HttpResponse<TrainOrderInfo> {
}
