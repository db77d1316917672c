/*
 * Wraps each server endpoint the client calls in a static factory that creates, sends and returns
 * a JSON POST request. Every factory builds its URL by appending ApiConfig.commonQuery to a fixed
 * endpoint path. It passes the response class the callback expects, so the reply can be parsed
 * into that type. It also overrides getBody in an anonymous JsonPostRequest subclass. Most bodies
 * are a HashMap of the method's arguments turned into text by toJson, so the body is assembled
 * whenever getBody is called rather than when the factory runs. Each factory calls send before
 * returning, so the caller gets back a request that has already been started.
 */
package com.pritatra.easylife.api;

import com.alibaba.fastjson.JSON;
import com.hjy.util.EncodeUtils;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.CoinHistoryResponse;
import com.pritatra.easylife.data.entity.account.DownTimeResponse;
import com.pritatra.easylife.data.entity.account.IncomeHistoryResponse;
import com.pritatra.easylife.data.entity.account.InvitedInfoResponse;
import com.pritatra.easylife.data.entity.account.InvitedNumResponse;
import com.pritatra.easylife.data.entity.account.JobEntryListResponse;
import com.pritatra.easylife.data.entity.account.RedEnvelopeInfoResponse;
import com.pritatra.easylife.data.entity.account.SkillEntryListResponse;
import com.pritatra.easylife.data.entity.account.StatisticsResponse;
import com.pritatra.easylife.data.entity.account.TechListResponse;
import com.pritatra.easylife.data.entity.account.UserAuthEntry;
import com.pritatra.easylife.data.entity.account.UserAuthEntryResponse;
import com.pritatra.easylife.data.entity.account.UserCoinResponse;
import com.pritatra.easylife.data.entity.account.UserIncomeResponse;
import com.pritatra.easylife.data.entity.account.UserInfoResponse;
import com.pritatra.easylife.data.entity.account.ValidCodeResponse;
import com.pritatra.easylife.data.entity.account.VehicleEntryListResponse;
import com.pritatra.easylife.data.entity.account.ZhiMaAuthInfoResponse;
import com.pritatra.easylife.data.entity.common.MsgResponse;
import com.pritatra.easylife.data.entity.common.NewMsgCountResponse;
import com.pritatra.easylife.data.entity.common.VersionResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.JsonPostRequest;
import com.pritatra.easylife.http.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiRequests {

    /**
     * Asks for version information with no body fields; everything else the server receives comes
     * from the shared query string.
     */
    public static BaseRequest getVersion(ResponseCallback<VersionResponse> callback) {
        BaseRequest request = new JsonPostRequest<VersionResponse>("http://console.app.example/v1/api/common/version" + ApiConfig.commonQuery, VersionResponse.class, callback) {

            @Override
            public String getBody() {
                // The literal {} is the same text that an empty map passed through toJson
                // produces, as getDownTime does.
                return "{}";
            }
        };
        // send is called before the request is handed back, so callers never start it themselves;
        // this send-then-return order repeats in every factory below.
        request.send();

        // Returned so the caller keeps a handle on the request it just started.
        return request;
    }


    /**
     * Posts userId and amount to the financeXin withdraw path and parses the reply into the plain
     * BaseHttpResponse. Unlike withdraw, it sends no account or accountType. Its parameters are
     * not declared final; the anonymous getBody can read them only because they are effectively
     * final, so reassigning one inside this method would stop it compiling.
     */
    public static BaseRequest withdrawFinance(String userId, double amount,
                                              ResponseCallback<BaseHttpResponse> callback) {
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.app.example/v1/api/financeXin/withdraw" + ApiConfig.commonQuery,
                BaseHttpResponse.class, callback) {

            @Override
            public String getBody() {
                // A new map is built on each getBody call, so repeated calls give the same body
                // from the captured arguments instead of accumulating entries.
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("amount", amount);
                return toJson(map);
            }
        };
        request.send();

        return request;
    }


    /**
     * Fetches one page of history from the finance path. pageNo and pageSize are passed through
     * unchanged, and nothing here checks for zero or negative values. getCoinHistory sends the
     * same three keys to the financeXin path and parses into CoinHistoryResponse instead.
     */
    public static BaseRequest getFinanceHistory(String userId, int pageNo, int pageSize,
                                                ResponseCallback<IncomeHistoryResponse> callback) {

        BaseRequest request = new JsonPostRequest<IncomeHistoryResponse>("http://console.app.example/v1/api/finance/financeHistory" + ApiConfig.commonQuery,
                IncomeHistoryResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return toJson(map);
            }

        };

        request.send();
        return request;
    }


    /**
     * Requests a validation code for mobile. type comes from the caller, while userType is always
     * sent as 1, the same fixed value that registerMobile uses.
     */
    public static BaseRequest getValidateCode(final String mobile, final int type,
                                              ResponseCallback<ValidCodeResponse> callback) {
        BaseRequest request = new JsonPostRequest<ValidCodeResponse>("http://console.app.example/v1/api/user/getValidateCode" + ApiConfig.commonQuery,
                ValidCodeResponse.class, callback) {

            @Override
            public String getBody() {

                Map<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("type", type);
                // Fixed rather than taken as a parameter, so every caller of this method sends the
                // same userType.
                map.put("userType", 1);
                return toJson(map);

            }

        };
        request.send();

        return request;
    }


    /**
     * Looks up a user by userId alone. The reply is parsed into UserInfoResponse, the same type
     * that loginWithPassword, registerMobile and validateCodeLogin return.
     */
    public static BaseRequest getUserInfo(String userId, ResponseCallback<UserInfoResponse> callback) {
        BaseRequest request = new JsonPostRequest<UserInfoResponse>("http://console.app.example/v1/api/user/info" + ApiConfig.commonQuery,
                UserInfoResponse.class, callback) {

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
     * Withdraws amount to account through the finance path with four keys. For example, userId u1,
     * account a1 and amount 50.0 give a body carrying those three values plus accountType 0.
     */
    public static BaseRequest withdraw(String userId, String account, double amount,
                                       ResponseCallback<BaseHttpResponse> callback) {
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.app.example/v1/api/finance/withdraw" + ApiConfig.commonQuery,
                BaseHttpResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("account", account);
                map.put("amount", amount);
                // accountType is pinned to 0, so the caller cannot choose it.
                map.put("accountType", 0);
                return toJson(map);
            }
        };
        request.send();

        return request;
    }


    /**
     * Sends an audit decision for a user's auth record, with all five values exactly as given. If
     * rejectReason is null, toJson leaves its key out of the body rather than sending a null.
     */
    public static BaseRequest auditUserAuth(final String token, final String userId, final int authState,
                                            final int authType, final String rejectReason, ResponseCallback<BaseHttpResponse> callback) {
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.app.example/v1/api/user/userAuthAudit" + ApiConfig.commonQuery,
                BaseHttpResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("userId", userId);
                map.put("authState", authState);
                map.put("authType", authType);
                map.put("rejectReason", rejectReason);
                return toJson(map);
            }

        };
        request.send();

        return request;
    }


    /**
     * Links a push clientId to userId. Unlike the validation-code and registration requests,
     * userType here comes from the caller instead of being fixed at 1.
     */
    public static BaseRequest bindClientId(String userId, String clientId, int userType,
                                           ResponseCallback<BaseHttpResponse> callback) {
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.app.example/v1/api/push/bindClientId" + ApiConfig.commonQuery,
                BaseHttpResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("clientId", clientId);
                map.put("userType", userType);
                return toJson(map);
            }
        };
        request.send();

        return request;
    }


    /**
     * Reads the five identity fields from userAuth inside getBody, not in this method. userAuth
     * must therefore still be non-null when getBody runs, or that call throws a
     * NullPointerException. Any changes made to userAuth before then are what gets sent.
     */
    public static BaseRequest commitUserAuth(final String token, final String userId,
                                             final UserAuthEntry userAuth, ResponseCallback<BaseHttpResponse> callback) {
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.app.example/v1/api/user/commitUserAuth" + ApiConfig.commonQuery,
                BaseHttpResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("userId", userId);
                map.put("realName", userAuth.getRealName());
                map.put("idcard", userAuth.getIdcard());
                map.put("faceImg", userAuth.getFaceImg());
                map.put("backImg", userAuth.getBackImg());
                map.put("handheldImg", userAuth.getHandheldImg());
                return toJson(map);
            }

        };
        request.send();

        return request;
    }


    /**
     * Logs in with mobile and password. The password is sent as the output of EncodeUtils.encode,
     * the same treatment that registerMobile and resetPassword apply, so all three must encode the
     * same way for the server to match them.
     */
    public static BaseRequest loginWithPassword(final String mobile, final String password,
                                                ResponseCallback<UserInfoResponse> callback) {
        BaseRequest request = new JsonPostRequest<UserInfoResponse>("http://console.app.example/v1/api/user/mobile/login" + ApiConfig.commonQuery,
                UserInfoResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                // Only the password is encoded; mobile goes out as given.
                map.put("password", EncodeUtils.encode(password));
                return toJson(map);
            }

        };
        request.send();

        return request;
    }


    /**
     * Registers a mobile number with an encoded password and a validateCode sent as given.
     * userType is fixed at 1, as in getValidateCode.
     */
    public static BaseRequest registerMobile(final String mobile, final String password,
                                             final String validateCode, ResponseCallback<UserInfoResponse> callback) {
        BaseRequest request = new JsonPostRequest<UserInfoResponse>("http://console.app.example/v1/api/user/registerMobile" + ApiConfig.commonQuery,
                UserInfoResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("password", EncodeUtils.encode(password));
                map.put("validateCode", validateCode);
                map.put("userType", 1);
                return toJson(map);
            }

        };
        request.send();

        return request;
    }


    /**
     * Starts a certification for certName and certNo, passing returnUrl through unchanged. The
     * reply is a ZhiMaAuthInfoResponse, the same type that queryZhimaCertification parses.
     */
    public static BaseRequest zhimaCertify(final String userId, final String certName,
                                           final String certNo, final String returnUrl,
                                           final ResponseCallback<ZhiMaAuthInfoResponse> callback) {

        BaseRequest request = new JsonPostRequest<ZhiMaAuthInfoResponse>("http://console.app.example/v1/api/zhimaCertification/zhimaCustomerCertification" + ApiConfig.commonQuery,
                ZhiMaAuthInfoResponse.class, callback) {

            @Override
            public String getBody() {

                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("certName", certName);
                map.put("certNo", certNo);
                map.put("returnUrl", returnUrl);
                return toJson(map);
            }
        };
        request.send();

        return request;

    }


    /**
     * Sends ten profile keys to the modifyPersonalData path. job, skill, vehicle and coverage are
     * lists that fastjson writes as JSON arrays, so a job list of a and b becomes ["a","b"]. A
     * null string or list drops its key from the body. modifyPersonalDataJson posts to the same
     * path with a map the caller builds.
     */
    public static BaseRequest modifyPersonalData(final String token,
                                                 final String userId, final String avatar, final String placeCode, final String address,
                                                 final List<String> job, final List<String> skill, final List<String> vehicle, final String mobile,
                                                 final String validateCode, final List<String> coverage,
                                                 ResponseCallback<BaseHttpResponse> callback) {

        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.app.example/v1/api/user/modifyPersonalData" + ApiConfig.commonQuery,
                BaseHttpResponse.class, callback) {

            @Override
            public String getBody() {

                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("avatar", avatar);
                map.put("placeCode", placeCode);
                map.put("address", address);
                map.put("job", job);
                map.put("skill", skill);
                map.put("vehicle", vehicle);
                map.put("mobile", mobile);
                map.put("validateCode", validateCode);
                map.put("coverage", coverage);
                return toJson(map);
            }
        };
        request.send();

        return request;

    }


    /**
     * Posts feedback text with userId, token and imgUrlList. The list is serialized as a JSON
     * array of strings: an empty list goes out as [], while a null list omits the key.
     */
    public static BaseRequest submitFeedback(final String userId, final String token,
                                             final String content, final List<String> imgUrlList,
                                             ResponseCallback<BaseHttpResponse> callback) {
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.app.example/v1/api/system/feedback" + ApiConfig.commonQuery, BaseHttpResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("token", token);
                map.put("content", content);
                map.put("imgUrlList", imgUrlList);
                return toJson(map);
            }
        };
        request.send();

        return request;
    }

    /**
     * Uses the same path as modifyPersonalData, but the body is whatever the caller put in map, so
     * the caller decides which keys are sent and may send only a subset.
     */
    public static BaseRequest modifyPersonalDataJson(final Map<String, Object> map,
                                                     ResponseCallback<BaseHttpResponse> callback) {

        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.app.example/v1/api/user/modifyPersonalData" + ApiConfig.commonQuery,
                BaseHttpResponse.class, callback) {

            @Override
            public String getBody() {
                // The caller's map object itself is serialized here, so edits made to it before
                // getBody runs show up in the body.
                return toJson(map);
            }
        };
        request.send();

        return request;

    }


    /**
     * Shared serializer for every map-based body in this class, using fastjson's default settings.
     * Entries whose value is null are left out. Because the inputs are HashMaps, key order follows
     * the map's hashing, not the order of the put calls.
     */
    public static String toJson(Map<String, Object> map) {
        return JSON.toJSONString(map);
    }


    /**
     * Always asks for page 1 with a page size of 20, so at most the first 20 entries are
     * requested; callers cannot choose a page.
     */
    public static BaseRequest getTechList(ResponseCallback<TechListResponse> callback) {
        BaseRequest request = new JsonPostRequest<TechListResponse>("http://console.app.example/v1/api/user/technicalTab" + ApiConfig.commonQuery,
                TechListResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("pageNo", 1);
                map.put("pageSize", 20);
                return toJson(map);
            }
        };
        request.send();

        return request;
    }


    /**
     * Paged history from the financeXin path. pageNo and pageSize are sent as JSON integers
     * exactly as passed.
     */
    public static BaseRequest getCoinHistory(final String userId, final int pageNo, final int pageSize, ResponseCallback<CoinHistoryResponse> callback) {
        BaseRequest request = new JsonPostRequest<CoinHistoryResponse>("http://console.app.example/v1/api/financeXin/financeHistory" + ApiConfig.commonQuery, CoinHistoryResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return toJson(map);
            }
        };
        request.send();

        return request;
    }


    /**
     * Balance lookup by userId on the finance path. getCoinBalance sends the same single key to
     * the financeXin path and parses into UserCoinResponse.
     */
    public static BaseRequest getIncomeBalance(final String userId,
                                               ResponseCallback<UserIncomeResponse> callback) {
        BaseRequest request = new JsonPostRequest<UserIncomeResponse>("http://console.app.example/v1/api/finance/info/getBalance" + ApiConfig.commonQuery,
                UserIncomeResponse.class, callback) {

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
     * Sends the envelope id, userId and type. id is a String and type an int, so they serialize as
     * a JSON string and a JSON number respectively.
     */
    public static BaseRequest receiveRedEnvelope(final String id, final String userId,
                                                 final int type, ResponseCallback<RedEnvelopeInfoResponse> callback) {
        BaseRequest request = new JsonPostRequest<RedEnvelopeInfoResponse>("http://console.app.example/v1/api/user/receiveRedEnvelope" + ApiConfig.commonQuery,
                RedEnvelopeInfoResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("id", id);
                map.put("userId", userId);
                map.put("type", type);
                return toJson(map);
            }
        };
        request.send();

        return request;
    }


    /**
     * Logs in with a validation code instead of a password. The code is sent as given, with none
     * of the EncodeUtils step that the password requests apply.
     */
    public static BaseRequest validateCodeLogin(final String mobile, final String validateCode,
                                                ResponseCallback<UserInfoResponse> callback) {
        BaseRequest request = new JsonPostRequest<UserInfoResponse>("http://console.app.example/v1/api/user/mobile/validateCodeLogin" + ApiConfig.commonQuery,
                UserInfoResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("validateCode", validateCode);
                return toJson(map);
            }
        };
        request.send();

        return request;
    }


    /**
     * Sets a new password for mobile, encoded with EncodeUtils as in the login and registration
     * requests, alongside the unencoded validateCode. The reply is parsed into the plain
     * BaseHttpResponse.
     */
    public static BaseRequest resetPassword(final String mobile, final String password,
                                            final String validateCode, ResponseCallback<BaseHttpResponse> callback) {
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.app.example/v1/api/user/resetPassword" + ApiConfig.commonQuery,
                BaseHttpResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("password", EncodeUtils.encode(password));
                map.put("validateCode", validateCode);
                return toJson(map);
            }

        };
        request.send();

        return request;
    }


    /**
     * Posts an empty body to the downtime path and parses the reply into DownTimeResponse.
     */
    public static BaseRequest getDownTime(
            ResponseCallback<DownTimeResponse> callback) {
        BaseRequest request = new JsonPostRequest<DownTimeResponse>("http://console.app.example/v1/api/common/downtime" + ApiConfig.commonQuery,
                DownTimeResponse.class, callback) {

            @Override
            public String getBody() {

                Map<String, Object> map = new HashMap<>();
                // An empty HashMap serializes to {}, the same text that getVersion returns
                // directly.
                return ApiRequests.toJson(map);
            }
		};
		request.send();

		return request;

	}

	/**
	 * 订单统计列表
	 */
	public static BaseRequest getStatisticsList(String agentId, int pageNo,
			int pageSize, ResponseCallback<StatisticsResponse> callback) {

		// Pages by agentId rather than userId; pageNo and pageSize pass through unchanged.
		BaseRequest request = new JsonPostRequest<StatisticsResponse>(
				"http://console.app.example/v1/api/order/statistics/list" + ApiConfig.commonQuery,
				StatisticsResponse.class, callback) {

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
     * Single-key balance request on the financeXin path, parsed into UserCoinResponse.
     */
    public static BaseRequest getCoinBalance(final String userId,
                                             ResponseCallback<UserCoinResponse> callback) {
        BaseRequest request = new JsonPostRequest<UserCoinResponse>("http://console.app.example/v1/api/financeXin/info/getBalance" + ApiConfig.commonQuery,
                UserCoinResponse.class, callback) {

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
     * Besides paging, sends a caller-supplied version string in the body. It is separate from the
     * version field already in ApiConfig.commonQuery, so the request carries both.
     */
    public static BaseRequest getInvitedList(final String userId, final String version, final int pageNo, final int pageSize,
                                             ResponseCallback<InvitedInfoResponse> callback) {

        BaseRequest request = new JsonPostRequest<InvitedInfoResponse>("http://console.app.example/v1/api/user/myInvitedList" + ApiConfig.commonQuery,
                InvitedInfoResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("version", version);
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return toJson(map);
            }

        };
        request.send();

        return request;
    }


    /**
     * Reports a position for userId. longitude and latitude are Strings, so they go out as JSON
     * strings exactly as the caller formatted them; 120.15 stays "120.15", with no rounding or
     * parsing here.
     */
    public static BaseRequest gainServantPosition(final String userId,
                                                  final String longitude, final String latitude,
                                                  ResponseCallback<BaseHttpResponse> callback) {
        BaseRequest request = new JsonPostRequest<BaseHttpResponse>("http://console.app.example/v1/api/user/gainServantPosition" + ApiConfig.commonQuery,
                BaseHttpResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("longitude", longitude);
                map.put("latitude", latitude);
                return toJson(map);
            }

        };

        request.send();

        return request;
    }

    /**
     * Pages through notifications for userId into a MsgResponse. getNotifyCount queries a separate
     * count path with userId only.
     */
    public static BaseRequest getNotifyList(final String userId, final int pageNo, final int pageSize,
                                            ResponseCallback<MsgResponse> callback) {
        BaseRequest request = new JsonPostRequest<MsgResponse>("http://console.app.example/v1/api/user/notifyList" + ApiConfig.commonQuery,
                MsgResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return toJson(map);
            }

        };

        request.send();

        return request;
    }


    /**
     * Single-key request whose reply is parsed into NewMsgCountResponse.
     */
    public static BaseRequest getNotifyCount(final String userId,
                                             ResponseCallback<NewMsgCountResponse> callback) {
        BaseRequest request = new JsonPostRequest<NewMsgCountResponse>("http://console.app.example/v1/api/user/notifyCount" + ApiConfig.commonQuery,
                NewMsgCountResponse.class, callback) {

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
     * Reads auth data for userId, sending token with it, and parses the reply into
     * UserAuthEntryResponse.
     */
    public static BaseRequest getUserAuth(final String token, final String userId,
                                          ResponseCallback<UserAuthEntryResponse> callback) {

        BaseRequest request = new JsonPostRequest<UserAuthEntryResponse>("http://console.app.example/v1/api/user/getUserAuth" + ApiConfig.commonQuery,
                UserAuthEntryResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("userId", userId);
                return toJson(map);
            }
        };

        request.send();

        return request;
    }


    /**
     * Sends only userId to the invited-count path, with none of the paging or version keys that
     * getInvitedList adds.
     */
    public static BaseRequest getInvitedNum(final String userId,
                                            ResponseCallback<InvitedNumResponse> callback) {

        BaseRequest request = new JsonPostRequest<InvitedNumResponse>("http://console.app.example/v1/api/user/myInvitedNum" + ApiConfig.commonQuery,
                InvitedNumResponse.class, callback) {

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
     * Sends userId and certName to the query path, without the certNo and returnUrl that
     * zhimaCertify sends.
     */
    public static BaseRequest queryZhimaCertification(final String userId, final String certName,
                                                      ResponseCallback<ZhiMaAuthInfoResponse> callback) {
        BaseRequest request = new JsonPostRequest<ZhiMaAuthInfoResponse>("http://console.app.example/v1/api/zhimaCertification/zhimaCustomerCertificationQuery" + ApiConfig.commonQuery,
                ZhiMaAuthInfoResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("certName", certName);
                return toJson(map);
            }
        };

        request.send();

        return request;
    }


    /**
     * The skill, job and vehicle list requests differ only in path and response type; each sends
     * token as its single key.
     */
    public static BaseRequest getSkillList(final String token,
                                           ResponseCallback<SkillEntryListResponse> callback) {
        BaseRequest request = new JsonPostRequest<SkillEntryListResponse>("http://console.app.example/v1/api/user/getSkillList" + ApiConfig.commonQuery,
                SkillEntryListResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                return toJson(map);
            }
        };

        request.send();

        return request;
    }


    /**
     * Same single-key body as getSkillList, parsed into JobEntryListResponse.
     */
    public static BaseRequest getJobList(final String token,
                                         ResponseCallback<JobEntryListResponse> callback) {
        BaseRequest request = new JsonPostRequest<JobEntryListResponse>("http://console.app.example/v1/api/user/getJobList" + ApiConfig.commonQuery,
                JobEntryListResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                return toJson(map);
            }
        };

        request.send();

        return request;
    }


    /**
     * Same single-key body as getSkillList, parsed into VehicleEntryListResponse.
     */
    public static BaseRequest getVehicleList(final String token,
                                             ResponseCallback<VehicleEntryListResponse> callback) {
        BaseRequest request = new JsonPostRequest<VehicleEntryListResponse>("http://console.app.example/v1/api/user/getVehicleList" + ApiConfig.commonQuery,
                VehicleEntryListResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                return toJson(map);
            }
        };

        request.send();

        return request;
    }


}
