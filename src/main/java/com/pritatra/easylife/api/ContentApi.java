/*
 * Builds JSON POST bodies for content endpoints and gets typed responses back in two styles. The
 * fetch methods wait for HttpClient.post to return, log the URL and the raw reply, and parse the
 * reply with fastjson. They return null when the post yields nothing and also when parsing throws.
 * The request methods create an anonymous JsonPostRequest whose getBody builds the map from the
 * captured arguments, pass it the callback, call send() and return the request. Every URL is a
 * fixed endpoint with ApiConfig.commonQuery appended.
 */
package com.pritatra.easylife.api;

import com.alibaba.fastjson.JSON;
import com.hjy.http.HttpClient;
import com.pritatra.easylife.data.entity.common.AdvResponse;
import com.pritatra.easylife.data.entity.common.HotLanguangeResponse;
import com.pritatra.easylife.data.entity.common.NoticeInfoResponse;
import com.pritatra.easylife.data.entity.common.WeatherInfoResponse;
import com.pritatra.easylife.data.entity.product.QnaInfoResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.JsonPostRequest;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ContentApi {

    /**
     * The result is null in two cases: HttpClient.post returned null, or the text could not be
     * parsed into AdvResponse. Callers therefore cannot tell a missing reply from a malformed one.
     * The method waits for post to return, so it blocks the calling thread.
     */
    public static AdvResponse fetchAdvertisements(int type){
        AdvResponse localResponse = null;

        Map<String, Object> localMap = new HashMap<>();
        localMap.put("type", type);
        // fastjson writes the map as a one-field object, so type 2 becomes {"type":2}.
        String json = toJson(localMap);

        String url = "http://console.api.example/v1/api/advertisement/list" + ApiConfig.commonQuery;
        LogUtils.log("HttpUtils", "url:\n" + url);
        String response = HttpClient.post(url, json);
        LogUtils.log("HttpUtils", "resp:" + response);
        if (response != null) {
            try {
                localResponse = JSON.parseObject(response, AdvResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                localResponse = null;
            }
        }

        return localResponse;
    }

    /**
     * Uses the same blocking post-then-parse flow as fetchAdvertisements, and hour is sent as a
     * JSON number. A null cityName is left out of the body, because fastjson skips null map values
     * by default.
     */
    public static WeatherInfoResponse fetchWeather(String cityName, int hour){
        WeatherInfoResponse localResponse = null;

        Map<String, Object> localMap = new HashMap<>();
        localMap.put("cityName", cityName);
        localMap.put("hour", hour);
        String json = toJson(localMap);

        String url = "http://console.api.example/v1/api/common/gainWeather" + ApiConfig.commonQuery;
        LogUtils.log("HttpUtils", "url:\n" + url);
        String response = HttpClient.post(url, json);
        LogUtils.log("HttpUtils", "resp:" + response);
        if (response != null) {
            try {
                localResponse = JSON.parseObject(response, WeatherInfoResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                localResponse = null;
            }
        }

        return localResponse;
    }

    /**
     * Example: fetchQnaList("u1", 2, 3, 0) sends only userId and type, so the pageNo of 3 is
     * silently dropped. A pageSize of 20 with pageNo 1 adds both paging fields.
     */
    public static QnaInfoResponse fetchQnaList(String userId, int type, int pageNo, int pageSize){
        QnaInfoResponse localResponse = null;

        Map<String, Object> localMap = new HashMap<>();
        localMap.put("userId", userId);
        localMap.put("type", type);
        // paging parameters are only sent when a page size is given
        if (pageSize != 0){
            localMap.put("pageNo", pageNo);
            localMap.put("pageSize", pageSize);
        }
        String json = toJson(localMap);

        String url = "http://console.api.example/v1/api/know/faqInfo/list" + ApiConfig.commonQuery;
        LogUtils.log("HttpUtils", "url:\n" + url);
        String response = HttpClient.post(url, json);
        LogUtils.log("HttpUtils", "resp:" + response);
        if (response != null) {
            try {
                localResponse = JSON.parseObject(response, QnaInfoResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                localResponse = null;
            }
        }

        return localResponse;
    }

    /**
     * Uses the same endpoint and body as fetchAdvertisements but does not wait for a reply here.
     * getBody reads the captured type, send() runs before the method returns, and the caller
     * receives a request that has already been sent.
     */
    public static BaseRequest requestAdvertisements(final int type, ResponseCallback<AdvResponse> callback){
        String url = "http://console.api.example/v1/api/advertisement/list" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<AdvResponse>(url, AdvResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> localMap = new HashMap<>();
                localMap.put("type", type);
                return toJson(localMap);
            }
        };
        request.send();
        return request;
    }

    /**
     * type is a String here, so it goes out as a JSON string, unlike the int type of the
     * advertisement calls.
     */
    public static BaseRequest requestHotLanguage(final String type, ResponseCallback<HotLanguangeResponse> callback) {
        String url = "http://console.api.example/v1/api/hotLanguage/getHotLanguage" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<HotLanguangeResponse>(url, HotLanguangeResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> localMap = new HashMap<>();
                localMap.put("type", type);
                return toJson(localMap);
            }
        };
        request.send();
        return request;
    }

    /**
     * Serializes the body for every method in this class. HashMap keeps no key order, so the field
     * order in the JSON is not fixed.
     */
    public static String toJson(Map<String, Object> map){
        return JSON.toJSONString(map);
    }
	
	/**
	 * Posts only userId and follows the same build, send and return sequence as
	 * requestHotLanguage. The callback and NoticeInfoResponse.class are handed to JsonPostRequest.
	 */
	public static BaseRequest requestLatestNotice(final String userId, ResponseCallback<NoticeInfoResponse> callback) {
        String url = "http://console.api.example/v1/api/notice/getLatestNotice" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<NoticeInfoResponse>(url, NoticeInfoResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> localMap = new HashMap<>();
                localMap.put("userId", userId);
                return toJson(localMap);
            }
        };
        request.send();
        return request;
    }
}
