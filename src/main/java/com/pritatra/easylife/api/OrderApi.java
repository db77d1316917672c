/*
 * Wraps order, servant, payment, flow and catalogue endpoints as JsonPostRequest calls that all
 * share one shape. Each method captures its arguments in an anonymous subclass whose getBody puts
 * them in a HashMap and serializes it as JSON. The request pairs the endpoint URL plus
 * ApiConfig.commonQuery with the response class and the caller's callback, and send() runs before
 * the request is returned. Because the body is built inside getBody, arguments are read when the
 * request asks for its body rather than when the method is called. Nothing is validated
 * beforehand.
 */
package com.pritatra.easylife.api;

import com.alibaba.fastjson.JSON;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.job.GadgetResponse;
import com.pritatra.easylife.data.entity.job.JobDetailResponse;
import com.pritatra.easylife.data.entity.job.JobListResponse;
import com.pritatra.easylife.data.entity.job.JobPayResponse;
import com.pritatra.easylife.data.entity.job.JobProcessResponse;
import com.pritatra.easylife.data.entity.job.JobReportInfo;
import com.pritatra.easylife.data.entity.job.JobReportResponse;
import com.pritatra.easylife.data.entity.job.JobServiceResponse;
import com.pritatra.easylife.data.entity.job.JobTotalResponse;
import com.pritatra.easylife.data.entity.job.OrderCostInfo;
import com.pritatra.easylife.data.entity.job.OrderFlowResponse;
import com.pritatra.easylife.data.entity.job.ServantsResponse;
import com.pritatra.easylife.data.entity.job.ServiceManageInfoResponse;
import com.pritatra.easylife.data.entity.job.ServiceOrderInfoResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.JsonPostRequest;
import com.pritatra.easylife.http.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderApi {

    /**
     * Copies fourteen fields of info into the body. info is captured by reference, so its getters
     * run only inside getBody, and a null info throws NullPointerException there rather than in
     * submitReport. Getters that return null leave their keys out, because fastjson skips null map
     * values by default.
     */
    public static BaseRequest submitReport(final JobReportInfo info, ResponseCallback<BaseHttpResponse> callback){
        String url = "http://console.api.example/v1/api/order/fillReport" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", info.getOrderId());
                map.put("servantId", info.getServantId());
                map.put("machineVersion", info.getMachineVersion());
                map.put("serialNumber", info.getSerialNumber());
                map.put("warrantyStartTime", info.getWarrantyStartTime());
                map.put("debitNo", info.getDebitNo());
                map.put("customerId", info.getCustomerId());
                map.put("customerMobile", info.getCustomerMobile());
                map.put("customerName", info.getCustomerName());
                map.put("customerPlace", info.getCustomerPlace());
                map.put("customerAddress", info.getCustomerAddress());
                map.put("installType", info.getInstallType());
                map.put("installRemarks", info.getInstallRemarks());
                map.put("reportImgs", info.getReportImgs());
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Always sends pageNo and pageSize, even when they are zero. This differs from
     * ContentApi.fetchQnaList, which drops them when pageSize is zero. For example, orderStatus 0
     * with page 1 of size 10 gives three numeric fields plus userId.
     */
    public static BaseRequest fetchMyOrders(final String userId, final int orderStatus, final int pageNo, final int pageSize, ResponseCallback<JobListResponse> callback){
        String url = "http://console.api.example/v1/api/order/getMyOrderList" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<JobListResponse>(url, JobListResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("orderStatus", orderStatus);
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Pages through the servants listed under agentId. The paging arguments are sent unchecked, so
     * a zero or negative value reaches the server as is.
     */
    public static BaseRequest fetchServants(final String agentId, final int pageNo, final int pageSize, ResponseCallback<ServantsResponse> callback){
        String url = "http://console.api.example/v1/api/user/agent/servants/list" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<ServantsResponse>(url, ServantsResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("agentId", agentId);
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Looks up by serviceContentId, whereas fetchServiceContent parses the same JobServiceResponse
     * type from a request keyed by orderId.
     */
    public static BaseRequest fetchServiceInfo(final String serviceContentId, ResponseCallback<JobServiceResponse> callback){
        String url = "http://console.api.example/v1/api/order/service/info" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<JobServiceResponse>(url, JobServiceResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("serviceContentId", serviceContentId);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * channel is sent as a plain JSON number with no mapping or range check here. The server alone
     * decides which values it accepts.
     */
    public static BaseRequest doPay(final String userId, final String orderId, final int channel, ResponseCallback<JobPayResponse> callback){
        String url = "http://console.api.example/v1/api/pay/doPay" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<JobPayResponse>(url, JobPayResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("orderId", orderId);
                map.put("channel", channel);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * serviceTime is a long and is written as a JSON number without any conversion. The caller
     * must supply it in whatever unit the server reads.
     */
    public static BaseRequest setServiceTime(final String orderId, final String servantId, final long serviceTime, ResponseCallback<BaseHttpResponse> callback){
        String url = "http://console.api.example/v1/api/order/setServiceTime" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", orderId);
                map.put("servantId", servantId);
                map.put("serviceTime", serviceTime);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Both userId and orderId go into the body. If either is null, fastjson omits that key rather
     * than writing a JSON null.
     */
    public static BaseRequest fetchOrderInfo(final String userId, final String orderId, ResponseCallback<JobDetailResponse> callback){
        String url = "http://console.api.example/v1/api/order/getOrderInfo" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<JobDetailResponse>(url, JobDetailResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("orderId", orderId);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Sends the three ids together in one body. Nothing here checks that servantId is related to
     * agentId before the request goes out.
     */
    public static BaseRequest delegateServant(final String orderId, final String agentId, final String servantId, ResponseCallback<BaseHttpResponse> callback){
        String url = "http://console.api.example/v1/api/order/delegateServant" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", orderId);
                map.put("agentId", agentId);
                map.put("servantId", servantId);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * token travels in the JSON body, not as a header. imgs is captured by reference, so strings
     * added to the list before getBody runs are included. A null imgs drops the key entirely.
     */
    public static BaseRequest fillServiceContent(final String servantId, final String token, final String orderId, final String serviceContent, final List<String> imgs, ResponseCallback<BaseHttpResponse> callback){
        String url = "http://console.api.example/v1/api/order/fillServiceContent" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("servantId", servantId);
                map.put("token", token);
                map.put("orderId", orderId);
                map.put("serviceContent", serviceContent);
                map.put("imgs", imgs);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * costs is written under the key orderCostList, and fastjson serializes each OrderCostInfo
     * through its getters into an element of a JSON array. addService builds the same body and
     * differs only in its endpoint.
     */
    public static BaseRequest addAccessory(final String servantId, final String orderId, final String businessOrderId, final List<OrderCostInfo> costs, ResponseCallback<BaseHttpResponse> callback){
        String url = "http://console.api.example/v1/api/order/addAccessory" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("servantId", servantId);
                map.put("orderId", orderId);
                map.put("businessOrderId", businessOrderId);
                map.put("orderCostList", costs);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Builds the same four-field body as addAccessory but posts to the addService endpoint. An
     * empty costs list is sent as an empty JSON array.
     */
    public static BaseRequest addService(final String servantId, final String orderId, final String businessOrderId, final List<OrderCostInfo> costs, ResponseCallback<BaseHttpResponse> callback){
        String url = "http://console.api.example/v1/api/order/addService" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("servantId", servantId);
                map.put("orderId", orderId);
                map.put("businessOrderId", businessOrderId);
                map.put("orderCostList", costs);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Sends only orderId and servantId. Like the other calls here that change server state, the
     * reply is parsed as the generic BaseHttpResponse.
     */
    public static BaseRequest completeOrder(final String orderId, final String servantId, ResponseCallback<BaseHttpResponse> callback){
        String url = "http://console.api.example/v1/api/order/completeOrder" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", orderId);
                map.put("servantId", servantId);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Keyed by orderId, whereas fetchServiceInfo keys the same JobServiceResponse type by
     * serviceContentId.
     */
    public static BaseRequest fetchServiceContent(final String orderId, ResponseCallback<JobServiceResponse> callback){
        String url = "http://console.api.example/v1/api/order/service/getServiceContent" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<JobServiceResponse>(url, JobServiceResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", orderId);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Sends orderId alone and expects a JobReportResponse. This is a much smaller body than the
     * fourteen-field one built by submitReport.
     */
    public static BaseRequest fetchReportInfo(final String orderId, ResponseCallback<JobReportResponse> callback){
        String url = "http://console.api.example/v1/api/order/report/info" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<JobReportResponse>(url, JobReportResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", orderId);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Sends userId and orderId, the same pair as fetchOrderInfo, but parses the reply into
     * JobProcessResponse.
     */
    public static BaseRequest fetchProcess(final String userId, final String orderId, ResponseCallback<JobProcessResponse> callback){
        String url = "http://console.api.example/v1/api/order/getProcess" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<JobProcessResponse>(url, JobProcessResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("orderId", orderId);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Only userId is sent, and the reply is parsed as JobTotalResponse.
     */
    public static BaseRequest fetchOrderTotal(final String userId, ResponseCallback<JobTotalResponse> callback){
        String url = "http://console.api.example/v1/api/order/statistics/total" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<JobTotalResponse>(url, JobTotalResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Reads a flow by flowId alone. The two calls that follow, resetOrderFlow and submitOrderFlow,
     * also send userId alongside flowId.
     */
    public static BaseRequest fetchOrderFlow(final String flowId, ResponseCallback<OrderFlowResponse> callback){
        String url = "http://console.api.example/v1/api/order/flow/getOrderFlow" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<OrderFlowResponse>(url, OrderFlowResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("flowId", flowId);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * resetOrderFlow and submitOrderFlow build identical userId-plus-flowId bodies. Only the
     * endpoint path distinguishes the two actions, so the URL must not be swapped between them.
     */
    public static BaseRequest resetOrderFlow(final String userId, final String flowId, ResponseCallback<BaseHttpResponse> callback){
        String url = "http://console.api.example/v1/api/order/flow/resetFlow" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("flowId", flowId);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    public static BaseRequest submitOrderFlow(final String userId, final String flowId, ResponseCallback<BaseHttpResponse> callback){
        String url = "http://console.api.example/v1/api/order/flow/submitOrderFlow" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("flowId", flowId);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Keyed by flowLineId rather than flowId. content is sent as a string exactly as given.
     */
    public static BaseRequest submitOrderFlowLine(final String flowLineId, final String content, ResponseCallback<BaseHttpResponse> callback){
        String url = "http://console.api.example/v1/api/order/flow/submitOrderFlowLine" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("flowLineId", flowLineId);
                map.put("content", content);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * A lookup on the single key serviceOrderId, parsed into ServiceOrderInfoResponse.
     */
    public static BaseRequest fetchServiceOrderInfo(final String serviceOrderId, ResponseCallback<ServiceOrderInfoResponse> callback){
        String url = "http://console.api.example/v1/api/order/serviceOrder/info" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<ServiceOrderInfoResponse>(url, ServiceOrderInfoResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("serviceOrderId", serviceOrderId);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * The map key is the JSON field name the server receives, so the string accesOrderId must stay
     * exactly as written. The reply type GadgetResponse is shared with fetchAccessoryList.
     */
    public static BaseRequest fetchAccesOrderInfo(final String accesOrderId, ResponseCallback<GadgetResponse> callback){
        String url = "http://console.api.example/v1/api/order/accesOrder/info" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<GadgetResponse>(url, GadgetResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("accesOrderId", accesOrderId);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * A paged search by serviceName. Unlike fetchQnaList, both paging fields are always included,
     * even when zero.
     */
    public static BaseRequest fetchServiceManageList(final String serviceName, final int pageNo, final int pageSize, ResponseCallback<ServiceManageInfoResponse> callback){
        String url = "http://console.api.example/v1/api/manage/serviceManage/list" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<ServiceManageInfoResponse>(url, ServiceManageInfoResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("serviceName", serviceName);
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Uses the same paged shape as fetchServiceManageList, keyed by accesName and parsed into
     * GadgetResponse.
     */
    public static BaseRequest fetchAccessoryList(final String accesName, final int pageNo, final int pageSize, ResponseCallback<GadgetResponse> callback){
        String url = "http://console.api.example/v1/api/product/accessory/list" + ApiConfig.commonQuery;
        BaseRequest request = new JsonPostRequest<GadgetResponse>(url, GadgetResponse.class, callback){
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("accesName", accesName);
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return toJson(map);
            }
        };
        request.send();
        return request;
    }

    /**
     * Behaves like ContentApi.toJson. fastjson turns the map into a JSON object, leaves out null
     * values by default, and gives no fixed key order because the map is a HashMap.
     */
    public static String toJson(Map<String, Object> map){
        return JSON.toJSONString(map);
    }
}
