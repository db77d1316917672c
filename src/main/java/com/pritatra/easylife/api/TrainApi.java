/*
 * Wraps the training and simulated-order HTTP endpoints as static factory methods that each build,
 * send and return one JSON POST request. Every method follows the same path: it appends
 * ApiConfig.commonQuery to a fixed endpoint URL, binds the caller's ResponseCallback to the
 * response class to parse into, and overrides getBody to put the captured arguments into a
 * HashMap. That map is turned into JSON by toJsonString, and send() is called before the request
 * is handed back. The class keeps no fields, so calls share no state and can be made in any order.
 */
package com.pritatra.easylife.api;

import com.alibaba.fastjson.JSON;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.job.JobProcessResponse;
import com.pritatra.easylife.data.entity.job.OrderCostInfo;
import com.pritatra.easylife.data.entity.product.DocInfoListResponse;
import com.pritatra.easylife.data.entity.train.AlbumResponse;
import com.pritatra.easylife.data.entity.train.CommentInfoListResponse;
import com.pritatra.easylife.data.entity.train.CommentInfoResponse;
import com.pritatra.easylife.data.entity.train.TrainInfoListResponse;
import com.pritatra.easylife.data.entity.train.TrainInfoResponse;
import com.pritatra.easylife.data.entity.train.TrainOrderInfoResponse;
import com.pritatra.easylife.data.entity.train.TrainStudentListResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.JsonPostRequest;
import com.pritatra.easylife.http.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static request builders; every method returns a BaseRequest on which send()
 * has already been called, so the return value is for the caller to keep, not to send.
 */
public class TrainApi {

    /**
     * 培训列表
     *
     * @param userId   登陆用户id
     * @param token    登陆token/服务商token
     * @param type     登陆类型
     * @param callback 接口回调
     */
    public static final BaseRequest getTrainList(final String token, final int type, final String userId
            , ResponseCallback<TrainInfoListResponse> callback) {
        // ApiConfig.commonQuery is appended to every URL in this class, so a change to it affects
        // every endpoint here at once.
        BaseRequest request = new JsonPostRequest<TrainInfoListResponse>("http://console.service.example/v1/api/train/getTrainList" + ApiConfig
                .commonQuery, TrainInfoListResponse.class, callback) {
            @Override
            public String getBody() {
                // The map is rebuilt on each getBody call from the final arguments captured by the
                // anonymous subclass, so each call gives the same body.
                Map<String, Object> params = new HashMap<>();
                params.put("userId", userId);
                params.put("token", token);
                // The int is autoboxed to Integer and written as a JSON number, not a string.
                params.put("type", type);
                // Routed through toJsonString so every endpoint here serializes its body the same
                // way.
                return TrainApi.toJsonString(params);
            }
        };
        // send() runs before the return, so the callback may receive the response no matter what
        // the caller does with the returned object.
        request.send();
        return request;
    }

    /**
     * 仿真订单审核通过等
     *
     * @param userId   用户id
     * @param orderId  订单号
     * @param status   状态
     * @param callback 接口回调
     */
    public static final BaseRequest orderSimulateAudit(final String orderId, final String userId, final int status
            , ResponseCallback<BaseHttpResponse> callback) {
        // Parameter order is orderId then userId, the reverse of the Javadoc; both are Strings, so
        // a swapped call still compiles and sends the ids under each other's keys.
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.service.example/v1/api/order/simulate/orderSimulateAudit" + ApiConfig
                .commonQuery, BaseHttpResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", orderId);
                params.put("userId", userId);
                // The status code goes out as a raw JSON number; no range is checked here, so any
                // int value reaches the server.
                params.put("status", status);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 设置服务商的服务时间
     *
     * @param servantId   服务商ID
     * @param orderId     订单号
     * @param serviceTime 服务时间
     */
    public static BaseRequest setServiceTime(final String orderId, final String servantId
            , final long serviceTime, ResponseCallback<BaseHttpResponse> callback) {
        // Takes orderId first and servantId second; as in the other order calls, mixing up the two
        // String arguments is not caught at compile time.
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.service.example/v1/api/order/simulate/setServiceTime" + ApiConfig
                .commonQuery, BaseHttpResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", orderId);
                params.put("servantId", servantId);
                // serviceTime is a long and is written as a JSON number; its unit is not fixed
                // here and has to match what the server expects.
                params.put("serviceTime", serviceTime);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }


    /**
     * Sends only the token and trainId, with no userId, unlike most training calls here; the reply
     * is parsed into TrainStudentListResponse.
     */
    public static final BaseRequest getTrainStudent(final String token, final String trainId
            , ResponseCallback<TrainStudentListResponse> callback) {
        // Same construction as the other methods; only the URL, the response class and the keys in
        // the body differ.
        BaseRequest request = new JsonPostRequest<TrainStudentListResponse>("http://console.service.example/v1/api/train/getTrainStudent" + ApiConfig
                .commonQuery, TrainStudentListResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("token", token);
                params.put("trainId", trainId);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * Argument order is token, userId, trainId; getCommentList and getAlbumList take trainId
     * before userId, so callers switching between them must watch the order.
     */
    public static final BaseRequest getTrain(final String token, final String userId
            , final String trainId, ResponseCallback<TrainInfoResponse> callback) {
        BaseRequest request = new JsonPostRequest<TrainInfoResponse>("http://console.service.example/v1/api/train/getTrain" + ApiConfig
                .commonQuery, TrainInfoResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("token", token);
                params.put("trainId", trainId);
                params.put("userId", userId);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * Posts a comment together with a numeric rank; neither an empty content nor the rank's range
     * is checked before sending.
     */
    public static final BaseRequest submitComment(final String token, final String userId
            , final String trainId, final String content, final int rank, ResponseCallback<BaseHttpResponse> callback) {
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.service.example/v1/api/train/submitComment" + ApiConfig
                .commonQuery, BaseHttpResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("token", token);
                params.put("userId", userId);
                params.put("trainId", trainId);
                params.put("content", content);
                // rank is boxed to Integer, so it becomes a JSON number next to the string fields.
                params.put("rank", rank);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * Sends both trainId and trainNo for a sign-in; both are passed through as given, with no
     * local check that they match.
     */
    public static final BaseRequest trainSignIn(final String token, final String userId
            , final String trainId, final String trainNo, ResponseCallback<BaseHttpResponse> callback) {
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.service.example/v1/api/train/trainSignIn" + ApiConfig
                .commonQuery, BaseHttpResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("token", token);
                params.put("userId", userId);
                params.put("trainId", trainId);
                params.put("trainNo", trainNo);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * pics is kept by reference in the anonymous class rather than copied, so getBody serializes
     * whatever the list holds at the moment the body is built.
     */
    public static final BaseRequest submitAlbum(final String token, final String trainId
            , final String userId, final List<String> pics, ResponseCallback<BaseHttpResponse> callback) {
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.service.example/v1/api/train/submitAlbum" + ApiConfig
                .commonQuery, BaseHttpResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("token", token);
                params.put("trainId", trainId);
                params.put("userId", userId);
                // A List value becomes a JSON array of strings, e.g. two URLs give
                // "pics":["a","b"].
                params.put("pics", pics);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * Shared serializer for every request body in this class; it is public, so code outside the
     * class can use the same conversion.
     */
    public static String toJsonString(Map<String, Object> map) {
        // fastjson's default settings leave out map entries whose value is null, so a null
        // argument removes its key from the body instead of sending "key":null.
        return JSON.toJSONString(map);
    }

    /**
     * 服务商表示订单完工
     *
     * @param orderId   订单号
     * @param servantId 服务商ID
     */
    public static final BaseRequest completeOrder(final String orderId, final String servantId
            , ResponseCallback<BaseHttpResponse> callback) {
        // Only orderId and servantId are sent; the server response is parsed into the generic
        // BaseHttpResponse, so the callback receives just the common result fields.
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.service.example/v1/api/order/simulate/completeOrder" + ApiConfig
                .commonQuery, BaseHttpResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", orderId);
                params.put("servantId", servantId);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * Fetches a single comment for the given training and user, parsed into CommentInfoResponse;
     * getCommentList below fetches the list form.
     */
    public static final BaseRequest getComment(final String token, final String userId
            , final String trainId, ResponseCallback<CommentInfoResponse> callback) {
        BaseRequest request = new JsonPostRequest<CommentInfoResponse>("http://console.service.example/v1/api/train/getComment" + ApiConfig
                .commonQuery, CommentInfoResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("token", token);
                params.put("userId", userId);
                params.put("trainId", trainId);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 服务商手动添加配件
     *
     * @param servantId 服务商id
     * @param orderId   订单号
     * @param costItems 选择的服务费用列表
     */
    public static BaseRequest addAccessory(final String servantId, final String orderId
            , final String businessOrderId, final List<OrderCostInfo> costItems, ResponseCallback<BaseHttpResponse> callback) {
        // The costItems argument goes out under the JSON key "orderCostList", not "costItems";
        // businessOrderId is sent next to orderId as a separate field.
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.service.example/v1/api/order/simulate/addAccessory" + ApiConfig
                .commonQuery, BaseHttpResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("servantId", servantId);
                params.put("orderId", orderId);
                params.put("businessOrderId", businessOrderId);
                // Each OrderCostInfo is serialized by fastjson from its bean properties into an
                // object inside the array; the list is captured by reference, like pics above.
                params.put("orderCostList", costItems);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 用户查询订单流程
     *
     * @param userId        登陆用户id
     * @param orderId       订单id
     */
    public static BaseRequest getProcess (final String userId, final String orderId
            , ResponseCallback<JobProcessResponse> callback) {
        // Asks for the process of one order for a user, parsed into JobProcessResponse.
        BaseRequest request = new JsonPostRequest<JobProcessResponse>("http://console.service.example/v1/api/order/simulate/getProcess" + ApiConfig
                .commonQuery, JobProcessResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", userId);
                params.put("orderId", orderId);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * Takes token, trainId, userId in that order, with the callback typed to
     * CommentInfoListResponse.
     */
    public static final BaseRequest getCommentList(final String token, final String trainId, final String userId, ResponseCallback<CommentInfoListResponse> callback) {
        BaseRequest request = new JsonPostRequest<CommentInfoListResponse>("http://console.service.example/v1/api/train/getCommentList" + ApiConfig
                .commonQuery, CommentInfoListResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("token", token);
                params.put("trainId", trainId);
                params.put("userId", userId);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 服务商增加服务项及费用
     *
     * @param servantId 服务商id
     * @param orderId   订单号
     * @param costItems 服务费用列表
     */
    public static BaseRequest addService(final String servantId, final String orderId
            , final String businessOrderId, final List<OrderCostInfo> costItems, ResponseCallback<BaseHttpResponse> callback) {
        // Builds the same body shape as addAccessory, with costItems under "orderCostList", but
        // posts it to the addService endpoint instead.
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.service.example/v1/api/order/simulate/addService" + ApiConfig
                .commonQuery, BaseHttpResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("servantId", servantId);
                params.put("orderId", orderId);
                params.put("businessOrderId", businessOrderId);
                // The list key matches addAccessory exactly, so a change to the server's field
                // name has to be made in both methods.
                params.put("orderCostList", costItems);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 查询订单详情
     *
     * @param userId 登陆用户id
     * @param orderId 订单号
     */
    public static BaseRequest getOrderSimulate(final String userId, final String orderId
            , ResponseCallback<TrainOrderInfoResponse> callback) {
        // Order details are parsed into TrainOrderInfoResponse, the same class used by getTemplate
        // below.
        BaseRequest request = new JsonPostRequest<TrainOrderInfoResponse>("http://console.service.example/v1/api/order/simulate/getOrderSimulate" + ApiConfig
                .commonQuery, TrainOrderInfoResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", userId);
                params.put("orderId", orderId);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * Reads the album list for a training; submitAlbum above posts pics to the same training using
     * the same token, trainId and userId keys.
     */
    public static final BaseRequest getAlbumList(final String token, final String trainId
            , final String userId, ResponseCallback<AlbumResponse> callback) {
        BaseRequest request = new JsonPostRequest<AlbumResponse>("http://console.service.example/v1/api/train/getAlbumList" + ApiConfig
                .commonQuery, AlbumResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("token", token);
                params.put("trainId", trainId);
                params.put("userId", userId);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 查询模板详情
     *
     * @param userId 登陆用户id
     * @param templateId 模板id
     */
    public static BaseRequest getTemplate(final String userId, final String templateId
            , ResponseCallback<TrainOrderInfoResponse> callback) {
        // The reply is parsed into TrainOrderInfoResponse, so the callback gets the same type as
        // getOrderSimulate even though this posts templateId to the template endpoint.
        BaseRequest request = new JsonPostRequest<TrainOrderInfoResponse>("http://console.service.example/v1/api/template/getTemplate" + ApiConfig
                .commonQuery, TrainOrderInfoResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", userId);
                params.put("templateId", templateId);
                return TrainApi.toJsonString(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * Sends only userId and trainId, with no token, and parses the reply into DocInfoListResponse
     * from the product entity package.
     */
    public static BaseRequest getCoursewareList(final String userId, final String trainId, ResponseCallback<DocInfoListResponse> callback) {
        BaseRequest request = new JsonPostRequest<DocInfoListResponse>("http://console.service.example/v1/api/train/getCoursewareList" + ApiConfig
                .commonQuery, DocInfoListResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", userId);
                params.put("trainId", trainId);
                return TrainApi.toJsonString(params);
            }
        };
        // As in every method above, the request is sent before it is returned.
        request.send();
        return request;
    }
}
