/*
 * Shows one service order's details and lets the current user act on it. onViewCreated reads the
 * order id, registers with the default EventBus and calls initViews. initViews sets up the status
 * bars and list adapters, then starts two independent requests: the order detail and the process
 * list. A successful detail response is stored in jobDetail, and bindDetail then drives every
 * section's content and visibility from it. Scheduling and finishing post JobProcessChangeEvent
 * and JobChangeEvent, which this fragment also subscribes to, so its own actions and those from
 * other screens trigger the same reloads.
 */
package com.pritatra.easylife.ui.job;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.data.event.JobProcessChangeEvent;
import com.pritatra.easylife.data.event.TextHolder;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.job.JobDetailInfo;
import com.pritatra.easylife.data.entity.job.JobDetailResponse;
import com.pritatra.easylife.data.entity.job.JobOrderMode;
import com.pritatra.easylife.data.entity.job.JobOrderType;
import com.pritatra.easylife.data.entity.job.JobProcessInfo;
import com.pritatra.easylife.data.entity.job.JobProcessResponse;
import com.pritatra.easylife.data.entity.job.OrderCostVoInfo;
import com.pritatra.easylife.data.entity.job.OrderFlow;
import com.pritatra.easylife.data.entity.job.OrderInfoUser;
import com.pritatra.easylife.data.entity.job.OrderSpace;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseFragment;
import com.pritatra.easylife.ui.job.adapter.JobCaseAdapter;
import com.pritatra.easylife.ui.job.adapter.JobFlowAdapter;
import com.pritatra.easylife.ui.job.adapter.JobPeopleAdapter;
import com.pritatra.easylife.ui.job.adapter.JobProductAdapter;
import com.pritatra.easylife.ui.job.adapter.JobRemarksAdapter;
import com.pritatra.easylife.ui.job.adapter.OrderProductListAdapter;
import com.pritatra.easylife.ui.job.adapter.ProcessAdapter;
import com.pritatra.easylife.ui.job.adapter.ProductSceneAdapter;
import com.pritatra.easylife.ui.job.view.StatusBarHolder;
import com.pritatra.easylife.ui.knowledge.adapter.HeaderPhotoAdapter;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.BrandGridView;
import com.pritatra.easylife.widget.SpecialLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_job_order_detail)
public class JobDetailFragment extends BaseFragment {

    /**
     * Hidden while a full-screen load is in progress and shown again by bindDetail, together with
     * finishLayout.
     */
    @ViewInject(R.id.LinearLayout_RootView)
    private LinearLayout rootView;
    @ViewInject(R.id.LinearLayout_Status)
    private LinearLayout statusLayout;
    @ViewInject(R.id.TextView_Job_Desc)
    private TextView jobDesc;
    @ViewInject(R.id.TextView_Job_No)
    private TextView jobNo;
    @ViewInject(R.id.TextView_Job_Type)
    private TextView jobType;
    @ViewInject(R.id.LinearLayout_Job_Business)
    private LinearLayout businessLayout;
    @ViewInject(R.id.TextView_Job_Business)
    private TextView businessName;
    @ViewInject(R.id.View_Business)
    private View businessDivider;
    @ViewInject(R.id.TextView_Job_Customer)
    private TextView customerName;
    @ViewInject(R.id.TextView_Job_Address)
    private TextView address;
    @ViewInject(R.id.ImageView_Address_Look)
    private ImageView addressLook;
    @ViewInject(R.id.View_Address)
    private View addressDivider;
    @ViewInject(R.id.LinearLayout_Job_Remarks)
    private LinearLayout remarksLayout;
    @ViewInject(R.id.TextView_Job_Remarks)
    private TextView remarks;
    @ViewInject(R.id.RecyclerView_Product)
    private RecyclerView productList;
    @ViewInject(R.id.RelativeLayout_Product_Total)
    private RelativeLayout productTotalLayout;
    @ViewInject(R.id.TextView_Product_Total)
    private TextView productTotal;
    @ViewInject(R.id.LinearLayout_Job_Flow)
    private LinearLayout flowLayout;
    @ViewInject(R.id.RecyclerView_Flow)
    private RecyclerView flowList;
    @ViewInject(R.id.LinearLayout_Job_Progress)
    private LinearLayout progressLayout;
    @ViewInject(R.id.RecyclerView_Progress)
    private RecyclerView progressList;
    @ViewInject(R.id.LinearLayout_Job_Cost)
    private LinearLayout costLayout;
    @ViewInject(R.id.RelativeLayout_Parts)
    private RelativeLayout partsLayout;
    @ViewInject(R.id.TextView_Parts)
    private TextView partsLabel;
    @ViewInject(R.id.TextView_Parts_Value)
    private TextView partsValue;
    @ViewInject(R.id.RelativeLayout_Subsidy)
    private RelativeLayout subsidyLayout;
    @ViewInject(R.id.TextView_Subsidy)
    private TextView subsidyLabel;
    @ViewInject(R.id.TextView_Subsidy_Value)
    private TextView subsidyValue;
    @ViewInject(R.id.RelativeLayout_Service)
    private RelativeLayout serviceLayout;
    @ViewInject(R.id.TextView_Service)
    private TextView serviceLabel;
    @ViewInject(R.id.TextView_Service_Value)
    private TextView serviceValue;
    @ViewInject(R.id.TextView_Cost_Total)
    private TextView costTotal;
    @ViewInject(R.id.LinearLayout_Job_Commission)
    private LinearLayout commissionLayout;
    @ViewInject(R.id.TextView_Commission)
    private TextView commission;
    @ViewInject(R.id.TextView_Commission_Detail)
    private TextView commissionDetail;
    @ViewInject(R.id.LinearLayout_Job_Case)
    private LinearLayout caseLayout;
    @ViewInject(R.id.RecyclerView_Case)
    private RecyclerView caseList;
    @ViewInject(R.id.LinearLayout_Joiner)
    private LinearLayout joinerLayout;
    @ViewInject(R.id.RecyclerView_Joiner)
    private RecyclerView joinerList;
    @ViewInject(R.id.LinearLayout_Remark)
    private LinearLayout clientRemarksLayout;
    @ViewInject(R.id.TextView_Remark)
    private TextView clientRemarks;
    @ViewInject(R.id.GridView_Photo)
    private BrandGridView photoGrid;
    @ViewInject(R.id.LinearLayout_Finish)
    private LinearLayout finishLayout;
    @ViewInject(R.id.Button_Finish)
    private Button finishButton;
    @ViewInject(R.id.Button_Pass)
    private Button passButton;
    @ViewInject(R.id.Button_Unpass)
    private Button unpassButton;
    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;
    @ViewInject(R.id.FlowLayout_More)
    private FlowLayout moreFlow;
    @ViewInject(R.id.TextView_More_Date)
    private TextView moreDate;
    @ViewInject(R.id.TextView_More_Report)
    private TextView moreReport;
    @ViewInject(R.id.TextView_More_Service)
    private TextView moreService;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.TextView_More_Job)
    private TextView moreJob;
    @ViewInject(R.id.TextView_More_Gadget)
    private TextView moreGadget;
    @ViewInject(R.id.LinearLayout_Job_Remark)
    private LinearLayout jobRemarkLayout;
    @ViewInject(R.id.RecyclerView_Remark)
    private RecyclerView jobRemarkList;

    /**
     * Holds only the most recent detail request, so loadDetail and onDestroy can cancel it;
     * process requests are not tracked here.
     */
    private BaseRequest request;
    /**
     * Set from the arguments or the saved state before initViews runs, because both load methods
     * send it to the server.
     */
    private String orderId;
    /**
     * Null until the first successful detail response. bindDetail, bindMoreButtons, bindRemarks,
     * scheduleOrder, finishOrder and the click handler all read it without a null check.
     */
    private JobDetailInfo jobDetail;
    /**
     * One holder per stage of the status strip, created in initViews. bindDetail decides which of
     * them are visible and how each is drawn.
     */
    private StatusBarHolder doingStatus, payingStatus, settlementStatus, doneStatus, warrantyStatus, closedStatus;
    /**
     * Created lazily on first use and reused afterwards, so its select listener is attached only
     * once.
     */
    private TimePickerView timePicker;
    /**
     * Shared by loadProcess, which fills it, and bindDetail, which reads its item count. Either
     * load may finish first, so both places toggle the progress section.
     */
    private ProcessAdapter processAdapter;
    private JobCaseAdapter caseAdapter;
    private JobPeopleAdapter joinerAdapter;
    private HeaderPhotoAdapter photoAdapter;
    private JobFlowAdapter flowAdapter;
    private JobRemarksAdapter remarkAdapter;

    /**
     * Stores the order id under "order_id", the same key that onSaveInstanceState writes and
     * onViewCreated reads.
     */
    public static JobDetailFragment newInstance(String orderId) {
        JobDetailFragment f = new JobDetailFragment();
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        f.setArguments(args);
        return f;
    }

    /* 预约 */
    private void scheduleOrder(long time) {
        // Shows a blocking progress dialog. On success it posts both change events, and because
        // this fragment subscribes to them, the process list and the detail reload without the
        // full-screen loading view.
        UserInfo user = UserSession.getInstance().getCurrentUser();
        final Dialog dialog = DialogUtils.showProgressDialog(getActivity(), 0, R.string.submiting_data);
        ResponseCallback<BaseHttpResponse> callback = new ResponseCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                // A server-level failure shows the server's message. A transport failure, in
                // onFailure, shows a generic network error string instead.
                if (response.isSuccessfull()) {
                    ToastUtils.showToast(getActivity(), R.string.data_submit_success);
                    EventBus.getDefault().post(new JobProcessChangeEvent());
                    EventBus.getDefault().post(new JobChangeEvent());
                } else {
                    ToastUtils.showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMsg) {
                dialog.dismiss();
                ToastUtils.showToast(getActivity(), R.string.network_err_info);
            }
        };
        // The time is sent in epoch milliseconds, as produced by Date.getTime() in showTimePicker.
        // The order id comes from the loaded jobDetail, not from the orderId field.
        OrderApi.setServiceTime(jobDetail.getOrderId(), user.getUserId(), time, callback);
    }

    /* 获取任务详情 */
    private void loadDetail(boolean showProgress) {
        // Cancels a still-pending earlier detail request before starting a new one. Overlapping
        // triggers such as retry, pull-to-refresh and JobChangeEvent therefore keep only one live
        // request in the field.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        UserInfo user = UserSession.getInstance().getCurrentUser();
        ResponseCallback<JobDetailResponse> callback = new ResponseCallback<JobDetailResponse>() {
            @Override
            public void onSuccess(JobDetailResponse response) {
                // The loading view is switched to its content state even when the response reports
                // failure; the error state is shown below only for loads that used the full-screen
                // progress.
                loadingView.showContent();
                refreshLayout.m();
                // The detail is replaced only when the response succeeds and carries a result, so
                // a failed refresh leaves the previous jobDetail and its bound views unchanged.
                if (response.isSuccessfull() && response.getResult() != null) {
                    jobDetail = response.getResult();
                    // Announces the loaded order id to any subscriber on the default bus before
                    // the views are bound.
                    EventBus.getDefault().post(new TextHolder(jobDetail.getOrderId()));
                    bindDetail();
                } else {
                    ToastUtils.showToast(getActivity(), response.getMsg());
                    // For a silent reload (showProgress false) only a toast is shown, and the
                    // existing content stays on screen.
                    if (showProgress) {
                        loadingView.showError();
                    }
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMsg) {
                refreshLayout.m();
                if (showProgress) {
                    loadingView.showError();
                }
            }
        };
        // A full load hides the content and the bottom button bar until bindDetail makes them
        // visible again. A silent reload leaves them as they are.
        if (showProgress) {
            loadingView.showLoading();
            rootView.setVisibility(View.GONE);
            finishLayout.setVisibility(View.GONE);
        }
        // The returned handle is kept so the next call or onDestroy can cancel it.
        request = OrderApi.fetchOrderInfo(user.getUserId(), orderId, callback);
    }

    /* 视图初始化 */
    private void initViews() {
        //初始化状态框
        doingStatus = new StatusBarHolder(statusLayout, R.id.layout_doing);
        // Every bar starts hidden with its fixed label; bindDetail repeats exactly this reset
        // before applying a new status.
        payingStatus = new StatusBarHolder(statusLayout, R.id.layout_paying);
        settlementStatus = new StatusBarHolder(statusLayout, R.id.layout_settlement);
        doneStatus = new StatusBarHolder(statusLayout, R.id.layout_done);
        warrantyStatus = new StatusBarHolder(statusLayout, R.id.layout_warranty);
        closedStatus = new StatusBarHolder(statusLayout, R.id.layout_closed);
        doingStatus.setRootVisibility(View.GONE);
        doingStatus.setStatusText("处理中");
        payingStatus.setRootVisibility(View.GONE);
        payingStatus.setStatusText("待支付");
        settlementStatus.setRootVisibility(View.GONE);
        settlementStatus.setStatusText("待结算");
        doneStatus.setRootVisibility(View.GONE);
        doneStatus.setStatusText("已处理");
        warrantyStatus.setRootVisibility(View.GONE);
        warrantyStatus.setStatusText("质保中");
        closedStatus.setRootVisibility(View.GONE);
        closedStatus.setStatusText("已关闭");
        //初始化进度列表
        processAdapter = new ProcessAdapter(getActivity(), 1);
        // The process adapter is created before loadProcess is called, because the process
        // callback writes into it.
        progressList.setAdapter(processAdapter);
        progressList.setLayoutManager(new LinearLayoutManager(getActivity()));
        //初始化施工案例
        caseAdapter = new JobCaseAdapter(getActivity(), 3);
        caseList.setAdapter(caseAdapter);
        caseList.setLayoutManager(new LinearLayoutManager(getActivity()));
        //初始化参与人员
        joinerAdapter = new JobPeopleAdapter(getActivity(), Integer.MAX_VALUE);
        joinerList.setAdapter(joinerAdapter);
        joinerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        //产品列表
        productList.setLayoutManager(new LinearLayoutManager(getContext()));
        //照片列表
        photoAdapter = new HeaderPhotoAdapter(getContext());
        photoGrid.setAdapter(photoAdapter);
        //任务流程
        flowAdapter = new JobFlowAdapter(getContext());
        flowList.setAdapter(flowAdapter);
        flowList.setLayoutManager(new LinearLayoutManager(getActivity()));
        //工单备注
        remarkAdapter = new JobRemarksAdapter(getContext());
        jobRemarkList.setAdapter(remarkAdapter);
        jobRemarkList.setLayoutManager(new LinearLayoutManager(getActivity()));
        //隐藏底部按钮
        finishButton.setVisibility(View.GONE);
        passButton.setVisibility(View.GONE);
        unpassButton.setVisibility(View.GONE);
        // The detail and the process list load in parallel, and neither waits for the other.
        loadDetail(true);
        loadProcess();
        // The retry button on the error view repeats the full-screen load and refetches the
        // process list.
        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail(true);
                loadProcess();
            }
        });

        // Pull-to-refresh reloads the detail silently (no loading overlay) and refetches the
        // process list, through the a_ override of the anonymous listener.
        refreshLayout.b(true);
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c() {
            @Override
            public void a_(com.scwang.smartrefresh.layout.a.h layout) {
                loadDetail(false);
                loadProcess();
            }
        });
    }

    /* 加载流程 */
    private void loadProcess() {
        // The process list is fetched for the current user and orderId. A successful result
        // replaces the adapter's data, and the section is hidden when the adapter then reports
        // zero items.
        UserInfo user = UserSession.getInstance().getCurrentUser();
        ResponseCallback<JobProcessResponse> callback = new ResponseCallback<JobProcessResponse>() {
            @Override
            public void onSuccess(JobProcessResponse response) {
                if (response.isSuccessfull()) {
                    List<JobProcessInfo> processes = response.getResult();
                    processAdapter.setProcesses(processes);
                    // The adapter's own count is used, not the size of the response list, so this
                    // branch also covers a response whose result the adapter treats as empty.
                    int count = processAdapter.getItemCount();
                    if (count == 0) {
                        progressLayout.setVisibility(View.GONE);
                    } else {
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A transport failure is ignored, and the progress section keeps whatever visibility
            // it had before.
            @Override
            public void onFailure(ErrorType errorType, String errorMsg) {

            }
        };
        OrderApi.fetchProcess(user.getUserId(), orderId, callback);
    }

    /* 绑定详情到视图 */
    private void bindDetail() {
        // Requires a non-null jobDetail. It rebuilds every section from that object, and each
        // section's visibility is set again on each call, so repeated refreshes do not leave stale
        // sections visible.
        rootView.setVisibility(View.VISIBLE);
        finishLayout.setVisibility(View.VISIBLE);
        //重置所有状态
        doingStatus.setRootVisibility(View.GONE);
        doingStatus.setStatusText("处理中");
        payingStatus.setRootVisibility(View.GONE);
        payingStatus.setStatusText("待支付");
        settlementStatus.setRootVisibility(View.GONE);
        settlementStatus.setStatusText("待结算");
        doneStatus.setRootVisibility(View.GONE);
        doneStatus.setStatusText("已处理");
        warrantyStatus.setRootVisibility(View.GONE);
        warrantyStatus.setStatusText("质保中");
        closedStatus.setRootVisibility(View.GONE);
        closedStatus.setStatusText("已关闭");
        //设置状态
        if (jobDetail.getOrderStatusServant() == 7) {
            closedStatus.setRootVisibility(View.VISIBLE);
            closedStatus.setStatus(false, true, R.mipmap.guanbi);
            closedStatus.setArrowVisibility(true, true);
        } else {
            // Order mode 1 shows a three-stage strip (doing, warranty, done). Every other mode
            // shows four stages (doing, paying, settlement, done).
            if (jobDetail.getOrderMode() == 1) {
                doingStatus.setRootVisibility(View.VISIBLE);
                doingStatus.setArrowVisibility(true, false);
                warrantyStatus.setRootVisibility(View.VISIBLE);
                warrantyStatus.setArrowVisibility(false, false);
                doneStatus.setRootVisibility(View.VISIBLE);
                doneStatus.setArrowVisibility(false, true);
            } else {
                doingStatus.setRootVisibility(View.VISIBLE);
                doingStatus.setArrowVisibility(true, false);
                payingStatus.setRootVisibility(View.VISIBLE);
                payingStatus.setArrowVisibility(false, false);
                settlementStatus.setRootVisibility(View.VISIBLE);
                settlementStatus.setArrowVisibility(false, false);
                doneStatus.setRootVisibility(View.VISIBLE);
                doneStatus.setArrowVisibility(false, true);
            }
            // Each case passes true as the first flag for every bar up to a given stage. That
            // furthest bar gets false as the second flag, and earlier bars get true. For example,
            // status 5 gives settlement (true, false) and paying and doing (true, true). Holders
            // updated here but not made visible above stay hidden.
            switch (jobDetail.getOrderStatusServant()) {
                case 2:
                case 3:
                    doneStatus.setStatus(false, false, R.mipmap.chuli2);
                    warrantyStatus.setStatus(false, false, R.mipmap.zhibao2);
                    settlementStatus.setStatus(false, false, R.mipmap.jiesuan2);
                    payingStatus.setStatus(false, false, R.mipmap.zhifu2);
                    doingStatus.setStatus(true, false, R.mipmap.chulizhong);
                    break;
                case 4:
                    doneStatus.setStatus(false, false, R.mipmap.chuli2);
                    warrantyStatus.setStatus(false, false, R.mipmap.zhibao2);
                    settlementStatus.setStatus(false, false, R.mipmap.jiesuan2);
                    payingStatus.setStatus(true, false, R.mipmap.zhifu);
                    doingStatus.setStatus(true, true, R.mipmap.chulizhong1);
                    break;
                case 5:
                    doneStatus.setStatus(false, false, R.mipmap.chuli2);
                    warrantyStatus.setStatus(false, false, R.mipmap.zhibao2);
                    settlementStatus.setStatus(true, false, R.mipmap.jiesuan1);
                    payingStatus.setStatus(true, true, R.mipmap.zhifu1);
                    doingStatus.setStatus(true, true, R.mipmap.chulizhong1);
                    break;
                case 6:
                    doneStatus.setStatus(true, false, R.mipmap.chuli);
                    warrantyStatus.setStatus(true, true, R.mipmap.zhibao1);
                    settlementStatus.setStatus(true, true, R.mipmap.jiesuan11);
                    payingStatus.setStatus(true, true, R.mipmap.zhifu1);
                    doingStatus.setStatus(true, true, R.mipmap.chulizhong1);
                    break;
                case 8:
                    doneStatus.setStatus(false, false, R.mipmap.chuli2);
                    warrantyStatus.setStatus(true, false, R.mipmap.zhibao);
                    settlementStatus.setStatus(true, true, R.mipmap.jiesuan11);
                    payingStatus.setStatus(true, true, R.mipmap.zhifu1);
                    doingStatus.setStatus(true, true, R.mipmap.chulizhong1);
                    break;
                // Codes without a case, such as 1, leave the visible bars without a setStatus call
                // in this bind.
                default:
                    break;
            }
        }
        //任务描述
        jobDesc.setText(jobDetail.getOrderStatusDescServant());
        jobNo.setText(jobDetail.getOrderNo());
        // Both parts are looked up from their code, so a mode-1 order prints the mode-1 title, " |
        // ", then the type title.
        jobType.setText(JobOrderMode.getTitle(jobDetail.getOrderMode()) + " | " + JobOrderType.getTitle(jobDetail.getType()));
        if (jobDetail.getOrderMode() == 1) {
            businessLayout.setVisibility(View.VISIBLE);
            businessDivider.setVisibility(View.VISIBLE);
            // The merchant row exists only for mode 1. A merchant with no phone shows the plain
            // name, and one with a phone gets a coloured "联系" suffix. Tapping the row dials only
            // when a phone is present.
            if (StringUtils.isEmpty(jobDetail.getMerchantMobile())) {
                businessName.setText(jobDetail.getMerchantName());
            } else {
                String text = jobDetail.getMerchantName() + " | 联系";
                if (StringUtils.isEmpty(jobDetail.getMerchantName())) {
                    text = " | 联系";
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
                // The colour span covers exactly the two-character suffix. For "Shop | 联系" the
                // text length is 9, so the span runs from 7 to 9. When the name is empty the text
                // becomes " | 联系" and the span is 3 to 5.
                ssb.setSpan(new ForegroundColorSpan(color), text.length() - "联系".length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                businessName.setText(ssb);
            }
        } else {
            businessLayout.setVisibility(View.GONE);
            businessDivider.setVisibility(View.GONE);
        }
        // The customer line follows the same rule as the merchant line, keyed on the customer
        // mobile and name.
        if (StringUtils.isEmpty(jobDetail.getMobile())) {
            customerName.setText(jobDetail.getName());
        } else {
            String text = jobDetail.getName() + " | 联系";
            if (StringUtils.isEmpty(jobDetail.getName())) {
                text = " | 联系";
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            ssb.setSpan(new ForegroundColorSpan(color), text.length() - "联系".length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            customerName.setText(ssb);
        }
        OrderInfoUser orderInfoUser = jobDetail.getOrderInfoUser();
        // The map icon and the clickable address are enabled only when coordinates are present,
        // matching the check in the address click handler. When orderInfoUser is null both keep
        // their previous state.
        if (orderInfoUser != null) {
            if (StringUtils.isEmpty(orderInfoUser.getPlaceLatng())) {
                addressLook.setVisibility(View.GONE);
                address.setEnabled(false);
            } else {
                addressLook.setVisibility(View.VISIBLE);
                address.setEnabled(true);
            }
        }
        // nullToEmpty keeps setText from receiving null when the address is missing.
        address.setText(StringUtils.nullToEmpty(jobDetail.getAddress()));
        // The remarks row is shown only for mode 1 with non-empty merchant remarks. Otherwise it
        // is hidden, and its text is set to the client remarks anyway.
        if (jobDetail.getOrderMode() == 1 && !StringUtils.isEmpty(jobDetail.getMerchantRemarks())) {
            remarksLayout.setVisibility(View.VISIBLE);
            addressDivider.setVisibility(View.VISIBLE);
            remarks.setText(jobDetail.getMerchantRemarks());
        } else {
            addressDivider.setVisibility(View.GONE);
            remarksLayout.setVisibility(View.GONE);
            remarks.setText(jobDetail.getClientRemarks());
        }
        // Mode 3 lists products grouped by space and shows a summary line. Mode 1 and the other
        // modes use flat product adapters, and a fresh adapter is attached on each bind.
        if (jobDetail.getOrderMode() == 3) {
            ProductSceneAdapter adapter = new ProductSceneAdapter(getContext());
            adapter.setSpaces(jobDetail.getOrderSpaceVoList(), true);
            productList.setAdapter(adapter);
            if (jobDetail.getOrderSpaceVoList() != null) {
                int productCount = 0;
                // Spaces whose product list is null add nothing to the count instead of failing.
                for (OrderSpace space : jobDetail.getOrderSpaceVoList()) {
                    if (space.getOrderProductInfoList() != null) {
                        productCount += space.getOrderProductInfoList().size();
                    }
                }
                productTotalLayout.setVisibility(View.VISIBLE);
                // With two spaces holding 3 and 4 products, the summary reads "共有2个空间，7款产品".
                String text = String.format("共有%d个空间，%d款产品", jobDetail.getOrderSpaceVoList().size(), productCount);
                productTotal.setText(text);
            } else {
                productTotalLayout.setVisibility(View.GONE);
            }
        } else if (jobDetail.getOrderMode() == 1) {
            JobProductAdapter adapter = new JobProductAdapter(getContext());
            adapter.setProducts(jobDetail.getOrderProductInfoVoList());
            productList.setAdapter(adapter);
            productTotalLayout.setVisibility(View.GONE);
        } else {
            OrderProductListAdapter adapter = new OrderProductListAdapter(getContext());
            adapter.setProducts(jobDetail.getOrderProductInfoVoList());
            productList.setAdapter(adapter);
            productTotalLayout.setVisibility(View.GONE);
        }
        // A null or empty case list hides the section. The adapter is updated only when there is
        // something to show, so a hidden section keeps its old data.
        if (jobDetail.getCases() == null || jobDetail.getCases().size() == 0) { //隐藏施工案例
            caseLayout.setVisibility(View.GONE);
        } else {
            caseLayout.setVisibility(View.VISIBLE);
            caseAdapter.setCases(jobDetail.getCases());
        }
        // Visibility follows the adapter's count after setUsers, so a null user list counts as
        // empty only if the adapter treats it that way.
        joinerAdapter.setUsers(jobDetail.getOrderUserList());
        if (joinerAdapter.getItemCount() > 0) {
            joinerLayout.setVisibility(View.VISIBLE);
        } else {
            joinerLayout.setVisibility(View.GONE);
        }
        // This repeats the check from loadProcess, because the process response may have arrived
        // before this detail response.
        if (processAdapter.getItemCount() == 0) {
            progressLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }
        //显示流程
        List<OrderFlow> flowList = jobDetail.getOrderFlowVoList();
        // The order flow section shows only when the flow list is non-empty. Otherwise the adapter
        // keeps its previous flows while hidden.
        if (flowList == null || flowList.size() <= 0) {
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            flowAdapter.setFlows(flowList);
        }
        // Mode 1 shows a single commission figure. In both branches the commission row is visible
        // and the separate cost block is hidden.
        if (jobDetail.getOrderMode() == 1) {
            commissionLayout.setVisibility(View.VISIBLE);
            costLayout.setVisibility(View.GONE);
            //显示订单佣金
            DecimalFormat format = new DecimalFormat("#0.00");
            // "#0.00" always writes two decimals and no grouping, so 88.5 becomes "88.50元" and
            // 1234 becomes "1234.00元".
            commission.setText(format.format(jobDetail.getOrderCommission()) + "元");
            commissionDetail.setVisibility(View.GONE);
        } else {
            // Other modes build the commission text from the cost list. The detail line under it
            // stays visible, and its row opens the cost breakdown screen.
            commissionLayout.setVisibility(View.VISIBLE);
            costLayout.setVisibility(View.GONE);
            commissionDetail.setVisibility(View.VISIBLE);
            List<OrderCostVoInfo> costVoList = jobDetail.getOrderCostVoList();
            if (costVoList != null) {
                // Each entry goes to one of three groups by type: service, parts or commission.
                // Names and prices are joined with newlines, and totals are kept separately for
                // cash and 心币.
                double serviceAmount = 0, xinAmount = 0, partsAmount = 0, commisionAmount = 0;
                String serviceName = "", partsName = "", servicePrice = "", partsPrice = "", commisionName = "", commisionPrice = "";
                DecimalFormat format = new DecimalFormat("#0.00");
                for (OrderCostVoInfo costVo : costVoList) {
                    String title = costVo.getName();
                    // For service and parts, the line price is unit value times quantity. A unit
                    // of 12.5 with quantity 2 gives 25.00, shown as "Install x2" and "25.00 元".
                    double price = costVo.getCommision() * costVo.getNumber();
                    //显示费用总价
                    if (costVo.getType() == 2) {//服务
                        serviceName += title + " x" + costVo.getNumber() + "\n";
                        servicePrice += format.format(price) + " 元\n";
                        serviceAmount += price;
                    } else if (costVo.getType() == 1) {//配件
                        partsName += title + " x" + costVo.getNumber() + "\n";
                        partsPrice += format.format(price) + " 元\n";
                        partsAmount += price;
                    } else {//佣金
                        // Entries of any type other than 1 or 2 use the unit value without
                        // multiplying by quantity, together with a separate 心币 amount.
                        double money = costVo.getCommision();
                        double xin = costVo.getXinAmount();
                        //显示款项明细
                        commisionName += title + "\n";
                        // The 0.001 threshold treats near-zero doubles as absent. Money 10 with
                        // xin 5 gives "10.00 元 5.00 心币", while money 0 with xin 5 gives "5.00 心币".
                        // The name is still appended when both are zero.
                        if (Math.abs(money) > 0.001 && Math.abs(xin) > 0.001) {
                            commisionPrice += format.format(money) + " 元 " + format.format(xin) + " 心币\n";
                        } else if (Math.abs(xin) > 0.001) {
                            commisionPrice += format.format(xin) + " 心币\n";
                        } else if (Math.abs(money) > 0.001) {
                            commisionPrice += format.format(money) + " 元\n";
                        }
                        //显示账户总金额
                        xinAmount += xin;
                        commisionAmount += money;
                    }
                }
                // Each name and its price string are trimmed together by one trailing newline,
                // based only on whether the name ends with "\n".
                if (serviceName.endsWith("\n")) {
                    serviceName = serviceName.substring(0, serviceName.length() - "\n".length());
                    servicePrice = servicePrice.substring(0, servicePrice.length() - "\n".length());
                }
                if (partsName.endsWith("\n")) {
                    partsName = partsName.substring(0, partsName.length() - "\n".length());
                    partsPrice = partsPrice.substring(0, partsPrice.length() - "\n".length());
                }
                if (commisionName.endsWith("\n")) {
                    commisionName = commisionName.substring(0, commisionName.length() - "\n".length());
                    commisionPrice = commisionPrice.substring(0, commisionPrice.length() - "\n".length());
                }
                // A group's row is shown only when its joined price text is non-empty.
                if (StringUtils.isEmpty(servicePrice)) {
                    serviceLayout.setVisibility(View.GONE);
                } else {
                    serviceLayout.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isEmpty(partsPrice)) {
                    partsLayout.setVisibility(View.GONE);
                } else {
                    partsLayout.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isEmpty(commisionPrice)) {
                    subsidyLayout.setVisibility(View.GONE);
                } else {
                    subsidyLayout.setVisibility(View.VISIBLE);
                }
                serviceLabel.setText(serviceName);
                serviceValue.setText(servicePrice);
                partsLabel.setText(partsName);
                partsValue.setText(partsPrice);
                subsidyLabel.setText(commisionName);
                subsidyValue.setText(commisionPrice);
                //合计
                String cash;
                // A total below 0.01, negative sums included, prints as "0" rather than a
                // formatted value. Service 25 plus commission 10 gives "35.00".
                if ((serviceAmount + partsAmount + commisionAmount) < 0.01) {
                    cash = "0";
                } else {
                    cash = format.format(serviceAmount + partsAmount + commisionAmount);
                }
                // When the 心币 total is at least 0.01 it is appended, as in "35.00 元 + 5.00 心币".
                // The plain-cash form on the cost label also carries the "合计：" prefix.
                if (xinAmount < 0.01) {//无心币
                    costTotal.setText("合计：" + cash + " 元");
                    commission.setText(cash + " 元");
                } else {
                    costTotal.setText(cash + " 元 + " + format.format(xinAmount) + " 心币");
                    commission.setText(cash + " 元 + " + format.format(xinAmount) + " 心币");
                }
            } else {
                costLayout.setVisibility(View.GONE);
            }
        }
        //显示工单备注和图片
        List<String> photos = jobDetail.getFiles();
        // The client remarks block appears when there is remark text or at least one photo. The
        // photo adapter is updated only in that case.
        if (!StringUtils.isEmpty(jobDetail.getClientRemarks()) || (photos != null && photos.size() > 0)) {
            clientRemarksLayout.setVisibility(View.VISIBLE);
            clientRemarks.setText(jobDetail.getClientRemarks());
            photoAdapter.setPhotos(jobDetail.getFiles());
        } else {
            clientRemarksLayout.setVisibility(View.GONE);
        }
        // The bottom button is hidden first and then shown only for status 1, as "分配", or for
        // status 2 or 3, as "处理完成". The click handler branches on the same status.
        finishButton.setVisibility(View.GONE);
        if (jobDetail.getOrderStatusServant() == 1) {
            finishButton.setText("分配");
            finishButton.setVisibility(View.VISIBLE);
        } else if (jobDetail.getOrderStatusServant() == 2 || jobDetail.getOrderStatusServant() == 3) {
            finishButton.setText("处理完成");
            finishButton.setVisibility(View.VISIBLE);
        }
        //显示更多按钮
        bindMoreButtons();
        //显示备注内容
        bindRemarks();
    }

    //显示备注内容
    private void bindRemarks() {
        // The remarks list is shown only when it is non-empty; otherwise the section is hidden and
        // the adapter keeps its old data.
        if (jobDetail.getOrderRemarksVoList() != null && jobDetail.getOrderRemarksVoList().size() > 0) {
            jobRemarkLayout.setVisibility(View.VISIBLE);
            remarkAdapter.setRemarks(jobDetail.getOrderRemarksVoList());
        } else {
            jobRemarkLayout.setVisibility(View.GONE);
        }
    }

    /* 显示更多按钮 */
    private void bindMoreButtons() {
        // The extra actions appear only for status 2 or 3, and the date action is then always
        // offered. Mode 1 adds the service entry and other modes add the parts entry, while the
        // job entry is hidden in both.
        if (jobDetail.getOrderStatusServant() == 2 || jobDetail.getOrderStatusServant() == 3) {
            moreFlow.setVisibility(View.VISIBLE);
            moreDate.setVisibility(View.VISIBLE);
            if (jobDetail.getOrderMode() == 1) {
                moreJob.setVisibility(View.GONE);
                moreGadget.setVisibility(View.GONE);
                moreService.setVisibility(View.VISIBLE);
            } else {
                moreJob.setVisibility(View.GONE);
                moreGadget.setVisibility(View.VISIBLE);
                moreService.setVisibility(View.GONE);
            }
        } else {
            moreFlow.setVisibility(View.GONE);
        }
        // The report action is hidden whatever the status or mode.
        moreReport.setVisibility(View.GONE);
    }

    /* 预约服务 */
    private void showTimePicker() {
        // The picker is built only once, so the listener is attached a single time. It offers date
        // and time together and does not wrap around, and tapping outside can dismiss it.
        if (timePicker == null) {
            timePicker = new TimePickerView(getActivity(), TimePickerView.Type.ALL);
            timePicker.setTime(new Date());
            timePicker.setCyclic(false);
            timePicker.setCancelable(true);
            timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // The chosen date goes straight to the server as epoch milliseconds; nothing
                    // here checks whether it lies in the past.
                    scheduleOrder(date.getTime());
                }
            });
        }
        // The picker is reset to the current time on every open, so it does not keep the previous
        // selection.
        timePicker.setTime(new Date());
        timePicker.show();
    }

    /* 处理完成 */
    private void confirmFinish() {
        // The order is completed only after the user confirms. The empty negative listener just
        // lets the dialog close.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialog);
        builder.setTitle("确认完成工单？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishOrder();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Completes the loaded order for the current user. On success it posts JobChangeEvent so that
     * list screens can refresh, then closes the hosting activity.
     */
    private void finishOrder() {
        UserInfo user = UserSession.getInstance().getCurrentUser();
        final Dialog dialog = DialogUtils.showProgressDialog(getActivity(), 0, R.string.submiting_data);
        ResponseCallback<BaseHttpResponse> callback = new ResponseCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                if (response.isSuccessfull()) {
                    ToastUtils.showToast(getActivity(), R.string.data_submit_success);
                    EventBus.getDefault().post(new JobChangeEvent());

                    // The activity is finished right after the event is posted. The event is
                    // delivered synchronously to main-thread subscribers, which includes this
                    // fragment's reload handler.
                    getActivity().finish();
                } else {
                    ToastUtils.showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMsg) {
                dialog.dismiss();
                ToastUtils.showToast(getActivity(), R.string.network_err_info);
            }
        };
        OrderApi.completeOrder(jobDetail.getOrderId(), user.getUserId(), callback);
    }

    /**
     * One handler serves all listed view ids. Every branch except the sign-in toast reads
     * jobDetail, so these actions depend on a successful load.
     */
    @Event({R.id.Button_Finish,
            R.id.TextView_Job_Progress_All,
            R.id.TextView_More_SignIn,
            R.id.TextView_More_Service,
            R.id.TextView_More_Date,
            R.id.TextView_More_Submit,
            R.id.TextView_More_Report,
            R.id.TextView_Job_Business,
            R.id.TextView_Job_Customer,
            R.id.TextView_Job_Info_Others,
            R.id.TextView_Job_No,
            R.id.TextView_Job_Scene,
            R.id.TextView_Product_Total,
            R.id.LinearLayout_Job_Commission,
            R.id.TextView_More_Gadget,
            R.id.TextView_Job_Address,
            R.id.TextView_More_Job})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.Button_Finish://完成按钮：分配或处理完成
            {
                // Status 1 opens the assignment screen. Any other status reaching this button,
                // which bindDetail shows only for 2 or 3, asks for confirmation to finish.
                if (jobDetail.getOrderStatusServant() == 1) {//打开分配界面
                    ActivityNavigator.openJobAssign(getContext(), jobDetail.getOrderId());
                } else {
                    confirmFinish();
                }
            }
            break;
            case R.id.LinearLayout_Job_Commission://佣金
            {
                List<OrderCostVoInfo> orderCostVoInfos = jobDetail.getOrderCostVoList();
                // The breakdown screen opens only when there are cost entries. The list is copied
                // into a new ArrayList so that the extra is an ArrayList whatever list type the
                // getter returns.
                if (orderCostVoInfos != null && orderCostVoInfos.size() > 0) {
                    Intent intent = new Intent(getActivity(), JobCommissionActivity.class);
                    intent.putExtra("order_cost", new ArrayList<>(orderCostVoInfos));
                    startActivity(intent);
                }
            }
            break;
            case R.id.TextView_Job_Scene://场景
                // The scene screen opens only when the order carries a scene object, which is
                // passed as an extra.
                if (jobDetail.getOrderScene() != null) {
                    Intent intent = new Intent(getContext(), JobSceneActivity.class);
                    intent.putExtra("order_scene", jobDetail.getOrderScene());
                    startActivity(intent);
                }
                break;
            case R.id.TextView_Product_Total://打开产品列表
                // The cast assumes that the getter returns an ArrayList instance.
                if (jobDetail.getOrderSpaceVoList() != null)
                    ActivityNavigator.openJobSpace(getContext(), (ArrayList<OrderSpace>) jobDetail.getOrderSpaceVoList());
                break;
            case R.id.TextView_Job_Progress_All://查看所有进度
                // The whole loaded detail object is handed to the progress screen, not just the
                // id.
                ActivityNavigator.openJobProgress(getContext(), jobDetail);
                break;
            case R.id.TextView_Job_Info_Others://任务详情
                ActivityNavigator.openJobExtra(getContext(), jobDetail);
                break;
            case R.id.TextView_More_SignIn://签到
                // Sign-in shows a "not yet available" toast and makes no request.
                ToastUtils.showToast(getActivity(), "功能还未开放，敬请期待");
                break;
            case R.id.TextView_More_Service://服务填写
                // The service editor receives the order id and the current service content id.
                ActivityNavigator.openJobServiceEdit(getActivity(), jobDetail.getOrderId(), jobDetail.getServiceContentId());
                break;
            case R.id.TextView_More_Date:
                showTimePicker();
                break;
            case R.id.TextView_More_Gadget: //配件填写
                // The parts editor receives the order id, the parts order id and a false flag.
                ActivityNavigator.openJobGadgetEdit(getActivity(), jobDetail.getOrderId(), jobDetail.getAccesOrderId(), false);
                break;
            case R.id.TextView_More_Job:
                ActivityNavigator.openJobServiceOrderEdit(getActivity(), jobDetail.getOrderId(), jobDetail.getServiceOrderId(), false); //服务开单
                break;
            case R.id.TextView_More_Submit:
                confirmFinish();
                break;
            case R.id.TextView_Job_Business: //拨打电话
                // Dialling happens only when a merchant mobile exists, which matches the coloured
                // "联系" suffix drawn in bindDetail.
                if (!StringUtils.isEmpty(jobDetail.getMerchantMobile())) {
                    KeyboardUtils.callPhone(getContext(), jobDetail.getMerchantMobile());
                }
                break;
            case R.id.TextView_Job_Customer: //拨打电话
                if (!StringUtils.isEmpty(jobDetail.getMobile())) {
                    KeyboardUtils.callPhone(getContext(), jobDetail.getMobile());
                }
                break;
            case R.id.TextView_Job_Address:
                OrderInfoUser orderInfoUser = jobDetail.getOrderInfoUser(); //查看地图
                // The map opens only with non-empty coordinates, the same condition under which
                // bindDetail enables the address.
                if (orderInfoUser != null && !StringUtils.isEmpty(orderInfoUser.getPlaceLatng())) {
                    ActivityNavigator.openMap(getContext(), jobDetail.getAddress(), orderInfoUser.getPlaceLatng());
                }
                break;
            case R.id.TextView_Job_No: //任务编号
                // The order number is copied to the clipboard under the app name as its label, and
                // a toast then confirms the copy.
                KeyboardUtils.copyText(getActivity(), getString(R.string.app_name), jobDetail.getOrderNo());
                ToastUtils.showToast(getActivity(), "已复制");
                break;
            default:
                break;
        }
    }

    /**
     * Returns null until the first successful detail load; after that it returns the most recently
     * loaded detail.
     */
    public JobDetailInfo getJobDetail() {
        return jobDetail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the bus registration made in onViewCreated and cancels a pending detail
        // request. A process request in flight is not cancelled here.
        EventBus.getDefault().unregister(this);
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    /**
     * Any JobChangeEvent, including the ones this fragment posts itself, reloads the detail
     * without the full-screen loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobChange(JobChangeEvent event) {
        loadDetail(false);
    }

    /**
     * A JobProcessChangeEvent refetches only the process list; the detail views are left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobProcessChange(JobProcessChangeEvent event) {
        loadProcess();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id under the same key as the arguments, so a recreated fragment reloads the
        // same order.
        outState.putString("order_id", orderId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens before initViews starts the loads, so events posted while they are
        // in flight are still received.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            orderId = args.getString("order_id");
        }
        // When a saved state exists, its id replaces the one taken from the arguments.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("order_id");
        }
        // orderId has to be set before this call, because initViews immediately starts both
        // requests with it.
        initViews();
    }

}
