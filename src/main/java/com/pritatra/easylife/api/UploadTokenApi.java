/*
 * Fetches an upload token by posting userId and token as JSON, waiting for HttpClient.post, and
 * parsing the reply into UploadKeyQNResponse. Null is returned both when no reply arrives and when
 * parsing throws.
 */
package com.pritatra.easylife.api;

import com.alibaba.fastjson.JSON;
import com.hjy.http.HttpClient;
import com.pritatra.easylife.data.entity.file.UploadKeyQNResponse;
import com.pritatra.easylife.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class UploadTokenApi {

    public static UploadKeyQNResponse fetchUploadToken(String userId, String token){
        UploadKeyQNResponse localResponse = null;

        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("token", token);
        // Calls JSON.toJSONString directly instead of a toJson helper. The result is an object
        // with userId and token fields, or fewer fields when either value is null.
        String json = JSON.toJSONString(params);
        String url = "http://console.api.example/v1/api/common/qiniu/getUploadToken" + ApiConfig.commonQuery;
        LogUtils.log("HttpUtils", "url:\n" + url);
        String response = HttpClient.post(url, json);
        // the response carries an upload token, so only its presence is logged
        LogUtils.log("HttpUtils", "resp:" + (response == null ? null : "<received>"));
        if (response != null) {
            try {
                localResponse = JSON.parseObject(response, UploadKeyQNResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                localResponse = null;
            }
        }

        return localResponse;
    }
}
