package com.pritatra.easylife.data.entity.common;

import com.pritatra.easylife.data.entity.HttpResponse;

/**
 * Response carrying one WeatherInfo. A null result makes isSuccessfull false.
 */
public class WeatherInfoResponse extends HttpResponse<WeatherInfo> {

}
