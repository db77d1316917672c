/*
 * Builds the knowledge-section POST requests for plans, plan comments, cases, exams, documents and
 * classifications, each as a static factory with the same flow. A method subclasses
 * JsonPostRequest anonymously with a fixed endpoint plus ApiConfig.commonQuery, the response class
 * and the caller's callback. Its getBody override puts the captured final parameters into a
 * HashMap and turns them into JSON through encodeParams. The method then calls send and returns
 * that same request. No state is kept between calls, so the factories need no particular call
 * order.
 */
package com.pritatra.easylife.api;

import com.alibaba.fastjson.JSON;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.knowledge.CaseListResponse;
import com.pritatra.easylife.data.entity.knowledge.ExamItemResponse;
import com.pritatra.easylife.data.entity.knowledge.ExamListResponse;
import com.pritatra.easylife.data.entity.knowledge.ExamResultResponse;
import com.pritatra.easylife.data.entity.knowledge.PlanCommentResponse;
import com.pritatra.easylife.data.entity.knowledge.PlanDetailResponse;
import com.pritatra.easylife.data.entity.knowledge.PlanListResponse;
import com.pritatra.easylife.data.entity.product.ClassificationInfoListResponse;
import com.pritatra.easylife.data.entity.product.DocInfoListResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.JsonPostRequest;
import com.pritatra.easylife.http.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields, so separate calls share nothing except the
 * ApiConfig.commonQuery suffix appended to every URL.
 */
public class KnowledgeRequests {
    /**
     * 获取方案列表
     */
    public static BaseRequest requestPlanList(final int pageNo, final int pageSize, ResponseCallback<PlanListResponse> callback) {
        // The class literal passed here and the generic type argument name the same response type
        // and must be changed together.
        BaseRequest request = new JsonPostRequest<PlanListResponse>("http://console.example/v1/api/know/scheme/list" + ApiConfig.commonQuery, PlanListResponse.class, callback) {
            @Override
            public String getBody() {
                // A new map is filled from the captured parameters each time getBody runs; pageNo
                // 1 and pageSize 20 encode to {"pageNo":1,"pageSize":20}, though HashMap does not
                // fix the key order.
                Map<String, Object> params = new HashMap<>();
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);
                return encodeParams(params);
            }
        };
        // send is called before the request is returned, so callers get back the object that was
        // already started rather than one they must start.
        request.send();
        return request;
    }

    /**
     * 获取方案评论列表
     */
    public static BaseRequest requestPlanComments(final String schemaId, final int pageNo, final int pageSize, ResponseCallback<PlanCommentResponse> callback) {
        // Pages through comments the same way the plan list pages, but scoped to one plan by
        // schemaId, the key that requestPlanDetail and submitPlanRemark also use for a plan.
        BaseRequest request = new JsonPostRequest<PlanCommentResponse>("http://console.example/v1/api/know/scheme/remarkList" + ApiConfig.commonQuery, PlanCommentResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("schemaId", schemaId);
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 获取考试某一道题
     */
    public static BaseRequest requestExamQuestion(final String examId, final int questNo, ResponseCallback<ExamItemResponse> callback) {
        // Picks one question by its number within the exam named by examId; answers are sent by
        // submitExamAnswer, which identifies the question by questId instead.
        BaseRequest request = new JsonPostRequest<ExamItemResponse>("http://console.example/v1/api/know/exam/quest" + ApiConfig.commonQuery, ExamItemResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("examId", examId);
                params.put("questNo", questNo);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }


    /**
     * 获取方案详情
     */
    public static BaseRequest requestPlanDetail(final String schemaId, ResponseCallback<PlanDetailResponse> callback) {
        // The body carries only schemaId, for example {"schemaId":"s1"} when schemaId is "s1".
        BaseRequest request = new JsonPostRequest<PlanDetailResponse>("http://console.example/v1/api/know/scheme/info" + ApiConfig.commonQuery, PlanDetailResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("schemaId", schemaId);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 举报评论
     */
    public static BaseRequest reportComment(final String commentId, final String userId, ResponseCallback<BaseHttpResponse> callback) {
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.example/v1/api/know/scheme/doAccuse" + ApiConfig.commonQuery, BaseHttpResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                // Both IDs are sent as JSON strings; a null ID is left out of the body, because
                // fastjson skips null map values by default.
                params.put("commentId", commentId);
                params.put("userId", userId);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 提交考试题目答案
     * @param userId 用户ID
     * @param questId 题目ID
     * @param answer 答案
     */
    public static BaseRequest submitExamAnswer(final String userId, final String questId, final String answer, ResponseCallback<BaseHttpResponse> callback) {
        // The answer string goes into the body exactly as given, with no trimming or checks, so
        // its format is the caller's responsibility.
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.example/v1/api/know/exam/commit" + ApiConfig.commonQuery, BaseHttpResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", userId);
                params.put("questId", questId);
                params.put("answer", answer);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 提交方案评论
     * @param userId 用户ID
     * @param schemaId 方案ID
     * @param content 内容
     * @param imgs 图片列表
     */
    public static BaseRequest submitPlanRemark(final String schemaId, final String userId, final String content, final List<String> imgs, ResponseCallback<BaseHttpResponse> callback) {
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.example/v1/api/know/scheme/doRemark" + ApiConfig.commonQuery, BaseHttpResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("schemaId", schemaId);
                params.put("userId", userId);
                params.put("content", content);
                // The list is held by reference and not copied, so the body shows its contents at
                // the time getBody runs; ["a.jpg","b.jpg"] becomes "imgs":["a.jpg","b.jpg"] and an
                // empty list becomes [].
                params.put("imgs", imgs);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 将输入的参数Map经过Json编码后转化成String类型
     * @param params 输入参数Map
     */
    public static String encodeParams(Map<String, Object> params) {
        // fastjson writes ints as numbers, strings with quotes and lists or arrays as JSON arrays,
        // and by default leaves out null values; an empty map gives {}.
        return JSON.toJSONString(params);
    }

    /**
     * 获取案例列表
     */
    public static BaseRequest requestCaseList(final int pageNo, final int pageSize, ResponseCallback<CaseListResponse> callback) {
        // Uses the same paging body as requestPlanList; only the endpoint and the CaseListResponse
        // type differ.
        BaseRequest request = new JsonPostRequest<CaseListResponse>("http://console.example/v1/api/know/case/list" + ApiConfig.commonQuery, CaseListResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }


    /**
     * 获取考试列表
     */
    public static BaseRequest requestExamList(final String userId, final int pageNo, final int pageSize, ResponseCallback<ExamListResponse> callback) {
        // Same body shape as requestExamBaseList (userId, pageNo, pageSize) and the same
        // ExamListResponse type; only the endpoint path tells the two apart.
        BaseRequest request = new JsonPostRequest<ExamListResponse>("http://console.example/v1/api/know/exam/list" + ApiConfig.commonQuery, ExamListResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", userId);
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 根据商品ID获取文档列表
     */
    public static BaseRequest requestDocumentsByProduct(final String productId, ResponseCallback<DocInfoListResponse> callback) {
        // Returns DocInfoListResponse, as requestDocumentsByClassification does, so one callback
        // type can handle results from either document lookup.
        BaseRequest request = new JsonPostRequest<DocInfoListResponse>("http://console.example/v1/api/know/document/getDocumentByProduct" + ApiConfig.commonQuery, DocInfoListResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("productId", productId);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 获取考试题结果
     */
    public static BaseRequest requestExamResult(final String examId, final String userId, ResponseCallback<ExamResultResponse> callback) {
        // Keyed by examId and userId, the same pair redoExam uses for an exam attempt.
        BaseRequest request = new JsonPostRequest<ExamResultResponse>("http://console.example/v1/api/know/exam/questResult" + ApiConfig.commonQuery, ExamResultResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("examId", examId);
                params.put("userId", userId);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 获取基础考试列表
     */
    public static BaseRequest requestExamBaseList(final String userId, final int pageNo, final int pageSize, ResponseCallback<ExamListResponse> callback) {
        // The body and response type are the same as in requestExamList; only the baseList path
        // differs, so callbacks written for one work for the other.
        BaseRequest request = new JsonPostRequest<ExamListResponse>("http://console.example/v1/api/know/exam/baseList" + ApiConfig.commonQuery, ExamListResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", userId);
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 根据分类ID获取文档列表
     */
    public static BaseRequest requestDocumentsByClassification(String classificationId, ResponseCallback<DocInfoListResponse> callback) {
        BaseRequest request = new JsonPostRequest<DocInfoListResponse>("http://console.example/v1/api/know/document/getDocumentByClassification" + ApiConfig.commonQuery, DocInfoListResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                // classificationId is not declared final but is never reassigned, which lets the
                // anonymous getBody capture it.
                params.put("classificationId", classificationId);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 重新考试
     */
    public static BaseRequest redoExam(final String examId, final String userId, ResponseCallback<BaseHttpResponse> callback) {
        // The body has the same two keys as requestExamResult, examId and userId.
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.example/v1/api/know/exam/redoExam" + ApiConfig.commonQuery, BaseHttpResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("examId", examId);
                params.put("userId", userId);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 根据品牌ID获取分类列表
     */
    public static BaseRequest requestClassificationsByBrand(String brandId, ResponseCallback<ClassificationInfoListResponse> callback) {
        BaseRequest request = new JsonPostRequest<ClassificationInfoListResponse>("http://console.example/v1/api/know/document/getClassificationByBrand" + ApiConfig.commonQuery, ClassificationInfoListResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                // Like requestDocumentsByClassification, this sends only one ID key.
                params.put("brandId", brandId);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }
}
