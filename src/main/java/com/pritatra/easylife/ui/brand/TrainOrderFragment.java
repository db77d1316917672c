/*
 * Shows one training order, or an order template, as a detail screen. From it the servant can set
 * a service time or finish the order, and in review mode a reviewer can pass or reject it.
 * onViewCreated reads the two ids, registers for EventBus and calls initViews, which starts two
 * independent loads: loadOrderDetail stores orderInfo and runs bindOrderData, and loadProcessList
 * fills the progress adapter. Clicks and submissions all read the shared orderInfo. Successful
 * submissions post change events that this fragment also receives, and it answers them by
 * reloading itself.
 */
package com.pritatra.easylife.ui.brand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.TrainApi;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.data.event.JobProcessChangeEvent;
import com.pritatra.easylife.data.event.TrainOrderHolder;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.job.JobDetailInfo;
import com.pritatra.easylife.data.entity.job.JobOrderMode;
import com.pritatra.easylife.data.entity.job.JobOrderType;
import com.pritatra.easylife.data.entity.job.JobProcessInfo;
import com.pritatra.easylife.data.entity.job.JobProcessResponse;
import com.pritatra.easylife.data.entity.job.OrderCostVoInfo;
import com.pritatra.easylife.data.entity.job.OrderFlow;
import com.pritatra.easylife.data.entity.job.OrderInfoUser;
import com.pritatra.easylife.data.entity.job.OrderSpace;
import com.pritatra.easylife.data.entity.train.TrainOrderInfo;
import com.pritatra.easylife.data.entity.train.TrainOrderInfoResponse;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseFragment;
import com.pritatra.easylife.ui.job.JobCommissionActivity;
import com.pritatra.easylife.ui.job.JobSceneActivity;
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

/**
 * 工单内容
 */
@ContentView(R.layout.fragment_job_order_detail)
public class TrainOrderFragment extends BaseFragment {

    /**
     * Container for the three stage views; initViews wraps each stage in a StatusBarHolder found
     * by its child id inside this layout.
     */
    @ViewInject(R.id.LinearLayout_Status)
    private LinearLayout statusLayout;
    @ViewInject(R.id.TextView_Job_Desc)
    private TextView descText;
    @ViewInject(R.id.TextView_Job_No)
    private TextView orderNoText;
    @ViewInject(R.id.TextView_Job_Type)
    private TextView typeText;
    @ViewInject(R.id.LinearLayout_Job_Business)
    private LinearLayout businessLayout;
    @ViewInject(R.id.TextView_Job_Business)
    private TextView businessText;
    @ViewInject(R.id.View_Business)
    private View businessDivider;
    @ViewInject(R.id.TextView_Job_Customer)
    private TextView customerText;
    @ViewInject(R.id.TextView_Job_Address)
    private TextView addressText;
    @ViewInject(R.id.ImageView_Address_Look)
    private ImageView addressLookIcon;
    @ViewInject(R.id.View_Address)
    private View addressDivider;
    @ViewInject(R.id.LinearLayout_Job_Remarks)
    private LinearLayout remarksLayout;
    @ViewInject(R.id.TextView_Job_Remarks)
    private TextView remarksText;
    @ViewInject(R.id.RecyclerView_Product)
    private RecyclerView productRecycler;
    @ViewInject(R.id.RelativeLayout_Product_Total)
    private RelativeLayout productTotalLayout;
    @ViewInject(R.id.TextView_Product_Total)
    private TextView productTotalText;
    @ViewInject(R.id.LinearLayout_Job_Flow)
    private LinearLayout flowLayout;
    @ViewInject(R.id.RecyclerView_Flow)
    private RecyclerView flowRecycler;
    @ViewInject(R.id.LinearLayout_Job_Progress)
    private LinearLayout progressLayout;
    @ViewInject(R.id.RecyclerView_Progress)
    private RecyclerView progressRecycler;
    /**
     * Cost breakdown block; its service, parts and subsidy rows are each shown only when their
     * value text is non-empty.
     */
    @ViewInject(R.id.LinearLayout_Job_Cost)
    private LinearLayout costLayout;
    @ViewInject(R.id.RelativeLayout_Service)
    private RelativeLayout serviceLayout;
    @ViewInject(R.id.TextView_Service)
    private TextView serviceText;
    @ViewInject(R.id.TextView_Service_Value)
    private TextView serviceValueText;
    @ViewInject(R.id.RelativeLayout_Parts)
    private RelativeLayout partsLayout;
    @ViewInject(R.id.TextView_Parts)
    private TextView partsText;
    @ViewInject(R.id.TextView_Parts_Value)
    private TextView partsValueText;
    @ViewInject(R.id.RelativeLayout_Subsidy)
    private RelativeLayout subsidyLayout;
    @ViewInject(R.id.TextView_Subsidy)
    private TextView subsidyText;
    @ViewInject(R.id.TextView_Subsidy_Value)
    private TextView subsidyValueText;
    @ViewInject(R.id.TextView_Cost_Total)
    private TextView costTotalText;
    @ViewInject(R.id.LinearLayout_Job_Commission)
    private LinearLayout commissionLayout;
    @ViewInject(R.id.TextView_Commission)
    private TextView commissionText;
    @ViewInject(R.id.TextView_Commission_Detail)
    private TextView commissionDetailText;
    @ViewInject(R.id.LinearLayout_Job_Case)
    private LinearLayout caseLayout;
    @ViewInject(R.id.RecyclerView_Case)
    private RecyclerView caseRecycler;
    @ViewInject(R.id.LinearLayout_Joiner)
    private LinearLayout joinerLayout;
    @ViewInject(R.id.RecyclerView_Joiner)
    private RecyclerView joinerRecycler;
    @ViewInject(R.id.LinearLayout_Remark)
    private LinearLayout clientRemarkLayout;
    @ViewInject(R.id.TextView_Remark)
    private TextView clientRemarkText;
    @ViewInject(R.id.GridView_Photo)
    private BrandGridView photoGrid;
    /**
     * The three bottom actions start hidden and are reset and chosen again on every bind.
     */
    @ViewInject(R.id.Button_Finish)
    private Button finishButton;
    @ViewInject(R.id.Button_Pass)
    private Button passButton;
    @ViewInject(R.id.Button_Unpass)
    private Button unpassButton;
    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;
    /**
     * Row of extra actions whose visibility is decided by bindMoreActions from the servant status
     * and order mode.
     */
    @ViewInject(R.id.FlowLayout_More)
    private FlowLayout moreFlowLayout;
    @ViewInject(R.id.TextView_More_Date)
    private TextView moreDateText;
    @ViewInject(R.id.TextView_More_Report)
    private TextView moreReportText;
    @ViewInject(R.id.TextView_More_Service)
    private TextView moreServiceText;
    @ViewInject(R.id.TextView_More_Job)
    private TextView moreJobText;
    @ViewInject(R.id.TextView_More_Gadget)
    private TextView moreGadgetText;
    @ViewInject(R.id.LinearLayout_RootView)
    private LinearLayout rootLayout;
    @ViewInject(R.id.LinearLayout_Job_Remark)
    private LinearLayout jobRemarkLayout;
    @ViewInject(R.id.RecyclerView_Remark)
    private RecyclerView remarkRecycler;

    /**
     * Detail request in flight, kept so a newer detail load or onDestroy can cancel it; progress
     * and submit requests are not stored here.
     */
    private BaseRequest request;
    /**
     * Taken from arguments or saved state; used by the non-template detail load, the progress load
     * and the audit submission.
     */
    private String orderId;
    /**
     * When non-null, loadOrderDetail fetches the template endpoint instead of the order simulation
     * endpoint.
     */
    private String templateId;
    /**
     * Latest successful detail result; null until the first load succeeds, and read by every
     * binding, click and submit method.
     */
    private TrainOrderInfo orderInfo;
    /**
     * Set by the host through setReviewMode; bindOrderData reads it to choose between the
     * pass/reject buttons and the finish button.
     */
    private boolean reviewMode;
    private ProcessAdapter processAdapter;
    private JobCaseAdapter caseAdapter;
    private JobPeopleAdapter joinerAdapter;
    private HeaderPhotoAdapter photoAdapter;
    private JobFlowAdapter flowAdapter;
    /**
     * Stage indicators in display order: processing, awaiting review, done.
     */
    private StatusBarHolder doingStatus, payingStatus, doneStatus;
    private TimePickerView timePicker;

    /**
     * Puts both ids into the arguments; the keys must match those read in onViewCreated and
     * written in onSaveInstanceState.
     */
    public static TrainOrderFragment newInstance(String orderId, String templateId) {
        TrainOrderFragment fragment = new TrainOrderFragment();
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        args.putString("templateId", templateId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wires the status holders, adapters and layout managers once per view, hides every action
     * button, then starts both loads. The product list gets only a layout manager here, because
     * bindOrderData attaches a different adapter per order mode on each bind.
     */
    private void initViews() {
        doingStatus = new StatusBarHolder(statusLayout, R.id.layout_doing);
        payingStatus = new StatusBarHolder(statusLayout, R.id.layout_paying);
        doneStatus = new StatusBarHolder(statusLayout, R.id.layout_done);
        // All three stages are shown with their labels before any data arrives, so the bar keeps
        // its layout while loading; bindOrderData later sets their state.
        doingStatus.setRootVisibility(View.VISIBLE);
        doingStatus.setStatusText("处理中");
        payingStatus.setRootVisibility(View.VISIBLE);
        payingStatus.setStatusText("待评审");
        doneStatus.setRootVisibility(View.VISIBLE);
        doneStatus.setStatusText("已处理");

        //进度
        processAdapter = new ProcessAdapter(getActivity(), 1);
        progressRecycler.setAdapter(processAdapter);
        progressRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        //案例
        caseAdapter = new JobCaseAdapter(getActivity(), 3);
        caseRecycler.setAdapter(caseAdapter);
        caseRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        //参与人
        joinerAdapter = new JobPeopleAdapter(getActivity(), Integer.MAX_VALUE);
        joinerRecycler.setAdapter(joinerAdapter);
        joinerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        //产品
        productRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        //照片
        photoAdapter = new HeaderPhotoAdapter(getContext());
        photoGrid.setAdapter(photoAdapter);
        //流转
        flowAdapter = new JobFlowAdapter(getContext());
        flowRecycler.setAdapter(flowAdapter);
        flowRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Keeping the buttons hidden until bindOrderData runs means none can be tapped while
        // orderInfo is still null.
        finishButton.setVisibility(View.GONE);
        passButton.setVisibility(View.GONE);
        unpassButton.setVisibility(View.GONE);

        // The two requests run in parallel and either may finish first, so both the progress
        // callback and bindOrderData set the progress section visibility.
        loadOrderDetail();
        loadProcessList();

        // Retry from the error state repeats both loads, although only the detail load switches
        // the loading view to its error state.
        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderDetail();
                loadProcessList();
            }
        });
    }

    /**
     * Sends the picked time, in epoch milliseconds, for the loaded order and current user. On
     * success it posts both change events; this fragment receives them too, so it reloads its
     * detail and progress list while staying open.
     */
    private void submitTime(long time) {
        UserInfo user = UserSession.getInstance().getCurrentUser();
        // The progress dialog is dismissed on every callback path: success, rejected response and
        // network failure.
        final Dialog dialog = DialogUtils.showProgressDialog(getActivity(), 0, R.string.submiting_data);
        ResponseCallback<BaseHttpResponse> callback = new ResponseCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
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
        TrainApi.setServiceTime(orderInfo.getOrderId(), user.getUserId(), time, callback);
    }

    /**
     * Hides the content and shows the loading view, then fetches the detail from the template or
     * order endpoint and binds it when the response succeeds.
     */
    private void loadOrderDetail() {
        // Cancels an earlier unfinished detail request so that an older response cannot overwrite
        // newer data; JobChangeEvent can start a reload while one is still running.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        rootLayout.setVisibility(View.GONE);
        UserInfo user = UserSession.getInstance().getCurrentUser();
        loadingView.showLoading();
        // A non-null templateId selects the template endpoint and orderId is not sent; otherwise
        // orderId is used.
        if (templateId != null) {
            request = TrainApi.getTemplate(user.getUserId(), templateId, new ResponseCallback<TrainOrderInfoResponse>() {
                @Override
                public void onSuccess(TrainOrderInfoResponse response) {
                    loadingView.showContent();
                    // In this branch, a response that is not successful switches the loading view
                    // to content but leaves rootLayout hidden, and no message is shown.
                    if (response.isSuccessfull()) {
                        orderInfo = response.getResult();
                        // TrainOrderHolder hands the loaded order to other subscribers before this
                        // fragment binds it.
                        EventBus.getDefault().post(new TrainOrderHolder(orderInfo));
                        bindOrderData();
                    }
                }

                @Override
                public void onFailure(ErrorType errorType, String errorMsg) {
                    // A network failure shows the error state, whose click listener from initViews
                    // retries both loads.
                    loadingView.showError();
                }
            });
        } else {
            request = TrainApi.getOrderSimulate(user.getUserId(), orderId, new ResponseCallback<TrainOrderInfoResponse>() {
                @Override
                public void onSuccess(TrainOrderInfoResponse response) {
                    loadingView.showContent();
                    if (response.isSuccessfull()) {
                        orderInfo = response.getResult();
                        EventBus.getDefault().post(new TrainOrderHolder(orderInfo));
                        bindOrderData();
                    } else {
                        // Unlike the template branch, an unsuccessful order response shows the
                        // server message; rootLayout still stays hidden.
                        ToastUtils.showToast(getActivity(), response.getMsg());
                    }
                }

                @Override
                public void onFailure(ErrorType errorType, String errorMsg) {
                    loadingView.showError();
                }
            });
        }
    }

    /**
     * Sends the verdict as 1 for pass and 2 for reject, using orderId rather than the id inside
     * orderInfo. On a successful response it shows the server message, posts JobChangeEvent and
     * closes the host activity.
     */
    private void submitAuditResult(boolean pass) {
        UserInfo user = UserSession.getInstance().getCurrentUser();
        final Dialog dialog = DialogUtils.showProgressDialog(getActivity(), 0, R.string.submiting_data);
        ResponseCallback<BaseHttpResponse> callback = new ResponseCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                if (response.isSuccessfull()) {
                    ToastUtils.showToast(getActivity(), response.getMsg());
                    EventBus.getDefault().post(new JobChangeEvent());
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
        TrainApi.orderSimulateAudit(orderId, user.getUserId(), pass ? 1 : 2, callback);
    }

    /**
     * Loads the progress entries for orderId into processAdapter, then shows the section only if
     * the adapter holds at least one item.
     */
    private void loadProcessList() {
        UserInfo user = UserSession.getInstance().getCurrentUser();
        ResponseCallback<JobProcessResponse> callback = new ResponseCallback<JobProcessResponse>() {
            @Override
            public void onSuccess(JobProcessResponse response) {
                if (response.isSuccessfull()) {
                    List<JobProcessInfo> processList = response.getResult();
                    processAdapter.setProcesses(processList);
                    if (processAdapter.getItemCount() == 0) {
                        progressLayout.setVisibility(View.GONE);
                    } else {
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Failures are ignored, so the section keeps whatever visibility it had before.
            @Override
            public void onFailure(ErrorType errorType, String errorMsg) {
            }
        };
        TrainApi.getProcess(user.getUserId(), orderId, callback);
    }

    /**
     * Paints every section from orderInfo and must run only after orderInfo is set, as both load
     * callbacks ensure. Most sections hide themselves when their data is null or empty. The bottom
     * buttons depend on reviewMode, status, isPass and isOuttime.
     */
    private void bindOrderData() {
        rootLayout.setVisibility(View.VISIBLE);
        // Every bind shows all three stages again with fixed arrow flags, so a rebind after
        // JobChangeEvent starts from the same base.
        doingStatus.setRootVisibility(View.VISIBLE);
        doingStatus.setArrowVisibility(true, false);
        payingStatus.setRootVisibility(View.VISIBLE);
        payingStatus.setArrowVisibility(false, false);
        doneStatus.setRootVisibility(View.VISIBLE);
        doneStatus.setArrowVisibility(false, true);
        // Status 1 passes true as the first flag to all three stages, status 2 only to processing,
        // and status 3 to processing and review. Any other value leaves the stages as the previous
        // bind or initViews set them.
        switch (orderInfo.getStatus()) {
        case 1:
            doneStatus.setStatus(true, false, R.mipmap.chuli);
            payingStatus.setStatus(true, true, R.mipmap.pingshen1);
            doingStatus.setStatus(true, true, R.mipmap.chulizhong1);
            break;
        case 2:
            doneStatus.setStatus(false, false, R.mipmap.chuli2);
            payingStatus.setStatus(false, false, R.mipmap.pingshen2);
            doingStatus.setStatus(true, false, R.mipmap.chulizhong1);
            break;
        case 3:
            doneStatus.setStatus(false, false, R.mipmap.chuli2);
            payingStatus.setStatus(true, false, R.mipmap.pingshen);
            doingStatus.setStatus(true, true, R.mipmap.chulizhong1);
            break;
        }

        descText.setText(orderInfo.getOrderStatusDescServant());
        orderNoText.setText(orderInfo.getOrderNo());
        // For example, a mode title "A" and a type title "B" give "A | B".
        typeText.setText(JobOrderMode.getTitle(orderInfo.getOrderMode()) + " | " + JobOrderType.getTitle(orderInfo.getType()));
        // Only mode 1 shows the merchant row and its divider; other modes hide both.
        if (orderInfo.getOrderMode() == 1) {
            businessLayout.setVisibility(View.VISIBLE);
            businessDivider.setVisibility(View.VISIBLE);
            // Without a merchant phone the name is shown plain, and onClick then does not dial.
            if (StringUtils.isEmpty(orderInfo.getMerchantMobile())) {
                businessText.setText(orderInfo.getMerchantName());
            } else {
                // Example: a merchant name "AB" gives "AB | 联系", which is 7 characters, so the
                // highlight span covers indices 5 to 7.
                String phoneMark = " | 联系";
                String contactName = orderInfo.getMerchantName() + phoneMark;
                SpannableStringBuilder businessBuilder = new SpannableStringBuilder(contactName);
                int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
                // only the "联系" part is highlighted
                businessBuilder.setSpan(new ForegroundColorSpan(color), contactName.length()
                        - "联系".length(), contactName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                businessText.setText(businessBuilder);
            }
        } else {
            businessLayout.setVisibility(View.GONE);
            businessDivider.setVisibility(View.GONE);
        }

        // Same contact pattern as the merchant row: the highlighted suffix appears only when a
        // customer phone exists, and onClick dials only then.
        if (StringUtils.isEmpty(orderInfo.getMobile())) {
            customerText.setText(orderInfo.getName());
        } else {
            String phoneMark = " | 联系";
            String contactName = orderInfo.getName() + phoneMark;
            SpannableStringBuilder customerBuilder = new SpannableStringBuilder(contactName);
            int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            customerBuilder.setSpan(new ForegroundColorSpan(color), contactName.length()
                    - "联系".length(), contactName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            customerText.setText(customerBuilder);
        }

        OrderInfoUser infoUser = orderInfo.getOrderInfoUser();
        // When OrderInfoUser is null, the icon and the enabled state keep whatever the layout or
        // the previous bind set.
        if (infoUser != null) {
            // An empty coordinate string disables the address text, because onClick passes these
            // coordinates to openMap.
            if (StringUtils.isEmpty(infoUser.getPlaceLatng())) {
                addressLookIcon.setVisibility(View.GONE);
                addressText.setEnabled(false);
            } else {
                addressLookIcon.setVisibility(View.VISIBLE);
                addressText.setEnabled(true);
            }
        }
        addressText.setText(StringUtils.nullToEmpty(orderInfo.getAddress()));

        // Merchant remarks are shown only for mode 1 with non-empty text. Otherwise the row and
        // the address divider are hidden, and the hidden text view receives the client remarks.
        if (orderInfo.getOrderMode() == 1 && !StringUtils.isEmpty(orderInfo.getMerchantRemarks())) {
            remarksLayout.setVisibility(View.VISIBLE);
            addressDivider.setVisibility(View.VISIBLE);
            remarksText.setText(orderInfo.getMerchantRemarks());
        } else {
            addressDivider.setVisibility(View.GONE);
            remarksLayout.setVisibility(View.GONE);
            remarksText.setText(orderInfo.getClientRemarks());
        }

        // Example for mode 3: two spaces holding 3 and 1 products give "共有2个空间，4款产品"; a space with
        // a null product list counts as zero.
        if (orderInfo.getOrderMode() == 3) {//显示空间和产品列表
            ProductSceneAdapter productAdapter = new ProductSceneAdapter(getContext());
            productAdapter.setSpaces(orderInfo.getOrderSpaceVoList(), true);
            productRecycler.setAdapter(productAdapter);
            // A null space list hides the total row, and the TextView_Product_Total click then
            // does nothing.
            if (orderInfo.getOrderSpaceVoList() != null) {
                int totalProduct = 0;
                for (OrderSpace space : orderInfo.getOrderSpaceVoList()) {
                    if (space.getOrderProductInfoList() != null) {
                        totalProduct += space.getOrderProductInfoList().size();
                    }
                }
                productTotalLayout.setVisibility(View.VISIBLE);
                String totalString = String.format("共有%d个空间，%d款产品", orderInfo.getOrderSpaceVoList().size(), totalProduct);
                productTotalText.setText(totalString);
            } else {
                productTotalLayout.setVisibility(View.GONE);
            }
        } else {
            // Mode 1 and every other non-3 mode both use the flat product list, but with different
            // adapters; the total row belongs only to mode 3.
            if (orderInfo.getOrderMode() == 1) {
                JobProductAdapter productAdapter = new JobProductAdapter(getContext());
                productAdapter.setProducts(orderInfo.getOrderProductInfoVoList());
                productRecycler.setAdapter(productAdapter);
            } else {
                OrderProductListAdapter productAdapter = new OrderProductListAdapter(getContext());
                productAdapter.setProducts(orderInfo.getOrderProductInfoVoList());
                productRecycler.setAdapter(productAdapter);
            }
            productTotalLayout.setVisibility(View.GONE);
        }

        // Cases, participants and flows each hide their section when the list is null or empty;
        // for participants the check uses the adapter's count after setUsers.
        if (orderInfo.getCases() == null || orderInfo.getCases().size() == 0) {
            caseLayout.setVisibility(View.GONE);
        } else {
            caseLayout.setVisibility(View.VISIBLE);
            caseAdapter.setCases(orderInfo.getCases());
        }

        joinerAdapter.setUsers(orderInfo.getOrderUserList());
        if (joinerAdapter.getItemCount() > 0) {
            joinerLayout.setVisibility(View.VISIBLE);
        } else {
            joinerLayout.setVisibility(View.GONE);
        }

        // Repeats the check from loadProcessList because that call may already have finished; if
        // it has not, its own callback sets the visibility later.
        if (processAdapter.getItemCount() == 0) {
            progressLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }

        List<OrderFlow> flows = orderInfo.getOrderFlowVoList();
        if (flows == null || flows.size() <= 0) {
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            flowAdapter.setFlows(flows);
        }

        // Mode 1 shows the stored order commission with two decimals, so 12.5 becomes "12.50元";
        // the cost breakdown stays hidden.
        if (orderInfo.getOrderMode() == 1) {
            commissionLayout.setVisibility(View.VISIBLE);
            costLayout.setVisibility(View.GONE);
            DecimalFormat df = new DecimalFormat("#0.00");
            commissionText.setText(df.format(orderInfo.getOrderCommission()) + "元");
        } else {
            // Other modes build the commission text from the cost list, grouping each item by
            // type: 2 is service, 1 is parts, and any other value is subsidy.
            commissionLayout.setVisibility(View.VISIBLE);
            costLayout.setVisibility(View.GONE);
            commissionDetailText.setVisibility(View.VISIBLE);
            List<OrderCostVoInfo> costInfoList = orderInfo.getOrderCostVoList();
            if (costInfoList != null) {
                // Each group collects names and values as parallel strings with one line per item,
                // so the name and value text views line up row by row.
                String serviceNames = "", serviceValues = "", partsNames = "", partsValues = "";
                String subsidyNames = "", subsidyValues = "";
                double serviceTotal = 0, partsTotal = 0, commissionTotal = 0, xinTotal = 0;
                DecimalFormat df = new DecimalFormat("#0.00");
                for (OrderCostVoInfo costItem : costInfoList) {
                    String productName = costItem.getName();
                    // Service and parts values are quantity times unit commission; for example, 3
                    // items at 20.0 give "60.00 元".
                    double itemValue = costItem.getNumber() * costItem.getCommision();
                    if (costItem.getType() == 2) {//服务
                        serviceNames += productName + " x" + costItem.getNumber() + "\n";
                        serviceValues += df.format(itemValue) + " 元\n";
                        serviceTotal += itemValue;
                    } else if (costItem.getType() == 1) {//配件
                        partsNames += productName + " x" + costItem.getNumber() + "\n";
                        partsValues += df.format(itemValue) + " 元\n";
                        partsTotal += itemValue;
                    } else {//补贴
                        // Subsidies are not multiplied by quantity. They may carry a cash amount,
                        // a 心币 amount, both or neither, and an amount counts as present only above
                        // 0.001.
                        double commissionValue = costItem.getCommision();
                        double xinValue = costItem.getXinAmount();
                        subsidyNames += productName + "\n";
                        if (Math.abs(commissionValue) > 0.001 && Math.abs(xinValue) > 0.001) {
                            subsidyValues += df.format(commissionValue) + " 元 " + df.format(xinValue) + " 心币\n";
                        } else if (Math.abs(xinValue) > 0.001) {
                            subsidyValues += df.format(xinValue) + " 心币\n";
                        } else if (Math.abs(commissionValue) > 0.001) {
                            subsidyValues += df.format(commissionValue) + " 元\n";
                        }
                        // The totals add every subsidy amount, including ones below the display
                        // threshold.
                        xinTotal += xinValue;
                        commissionTotal += commissionValue;
                    }
                }
                // Drops the trailing newline of the last row. Service and parts names and values
                // always have the same number of lines, so both are cut together.
                if (serviceNames.endsWith("\n")) {
                    String lineSplit = "\n";
                    serviceNames = serviceNames.substring(0, serviceNames.length() - lineSplit.length());
                    serviceValues = serviceValues.substring(0, serviceValues.length() - lineSplit.length());
                }
                if (partsNames.endsWith("\n")) {
                    String lineSplit = "\n";
                    partsNames = partsNames.substring(0, partsNames.length() - lineSplit.length());
                    partsValues = partsValues.substring(0, partsValues.length() - lineSplit.length());
                }
                if (subsidyNames.endsWith("\n")) {
                    String lineSplit = "\n";
                    subsidyNames = subsidyNames.substring(0, subsidyNames.length() - lineSplit.length());
                    // a subsidy without any amount adds no value line
                    if (subsidyValues.endsWith(lineSplit)) {
                        subsidyValues = subsidyValues.substring(0, subsidyValues.length() - lineSplit.length());
                    }
                }

                // A group row appears only when its value text is non-empty, so a subsidy group
                // whose items all lack amounts stays hidden even though it has names.
                if (StringUtils.isEmpty(serviceValues)) {
                    serviceLayout.setVisibility(View.GONE);
                } else {
                    serviceLayout.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isEmpty(partsValues)) {
                    partsLayout.setVisibility(View.GONE);
                } else {
                    partsLayout.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isEmpty(subsidyValues)) {
                    subsidyLayout.setVisibility(View.GONE);
                } else {
                    subsidyLayout.setVisibility(View.VISIBLE);
                }

                serviceText.setText(serviceNames);
                serviceValueText.setText(serviceValues);
                partsText.setText(partsNames);
                partsValueText.setText(partsValues);
                subsidyText.setText(subsidyNames);
                subsidyValueText.setText(subsidyValues);

                String moneyStr;
                // Example: services 60, parts 0 and subsidy cash 5 give "65.00"; a sum below 0.01
                // prints "0" instead of "0.00".
                if (serviceTotal + partsTotal + commissionTotal < 0.01) {
                    moneyStr = "0";
                } else {
                    moneyStr = df.format(serviceTotal + partsTotal + commissionTotal);
                }
                // When the 心币 total is below 0.01, the total reads "合计：65.00 元". Otherwise both
                // currencies are shown, such as "65.00 元 + 10.00 心币", and the commission line
                // repeats the same text.
                if (xinTotal < 0.01) {
                    costTotalText.setText("合计：" + moneyStr + " 元");
                    commissionText.setText(moneyStr + " 元");
                } else {
                    costTotalText.setText(moneyStr + " 元 + " + df.format(xinTotal) + " 心币");
                    commissionText.setText(moneyStr + " 元 + " + df.format(xinTotal) + " 心币");
                }
            } else {
                costLayout.setVisibility(View.GONE);
            }
        }

        List<String> files = orderInfo.getFiles();
        // The client remark block appears when there is remark text or at least one file; in that
        // case the photos are set from getFiles, which may be null when only text exists.
        if (StringUtils.isEmpty(orderInfo.getClientRemarks()) && (files == null || files.size() <= 0)) {
            clientRemarkLayout.setVisibility(View.GONE);
        } else {
            clientRemarkLayout.setVisibility(View.VISIBLE);
            clientRemarkText.setText(orderInfo.getClientRemarks());
            photoAdapter.setPhotos(orderInfo.getFiles());
        }

        // Buttons are reset on every bind, so a reload after a status change cannot leave buttons
        // visible from the previous state.
        finishButton.setVisibility(View.GONE);
        passButton.setVisibility(View.GONE);
        unpassButton.setVisibility(View.GONE);
        // In review mode, pass and reject appear only when isPass is 3, and an isOuttime of 1
        // hides them again, so the overtime check wins.
        if (reviewMode) {//审核模式
            if (orderInfo.getIsPass() == 3) {//待审核
                passButton.setVisibility(View.VISIBLE);
                unpassButton.setVisibility(View.VISIBLE);
            }
            if (orderInfo.getIsOuttime() == 1) {//超时
                passButton.setVisibility(View.GONE);
                unpassButton.setVisibility(View.GONE);
            }
        } else {
            // Outside review mode, the finish button shows for every status except 1 and 3, and an
            // isOuttime of 1 hides it again.
            if (orderInfo.getStatus() != 1 && orderInfo.getStatus() != 3) {
                finishButton.setText("处理完成");
                finishButton.setVisibility(View.VISIBLE);
            }
            if (orderInfo.getIsOuttime() == 1) {//超时
                finishButton.setVisibility(View.GONE);
            }
        }

        // Remarks and the more-actions row are bound last, from the same orderInfo.
        bindRemarks();
        bindMoreActions();
    }

    /**
     * Creates a fresh remarks adapter on each bind and attaches it before filling it; the section
     * is hidden when the list is null or empty.
     */
    private void bindRemarks() {
        if (orderInfo.getOrderRemarksVoList() != null && orderInfo.getOrderRemarksVoList().size() > 0) {
            jobRemarkLayout.setVisibility(View.VISIBLE);
            JobRemarksAdapter adapter = new JobRemarksAdapter(getContext());
            remarkRecycler.setAdapter(adapter);
            adapter.setRemarks(orderInfo.getOrderRemarksVoList());
        } else {
            jobRemarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the more-actions row only when the servant status is 2. The date entry always appears
     * then, the service entry only for mode 1, and the gadget entry for other modes. The job and
     * report entries are hidden in every case.
     */
    private void bindMoreActions() {
        if (orderInfo.getOrderStatusServant() == 2) {
            moreFlowLayout.setVisibility(View.VISIBLE);
            moreDateText.setVisibility(View.VISIBLE);
            if (orderInfo.getOrderMode() == 1) {
                moreJobText.setVisibility(View.GONE);
                moreGadgetText.setVisibility(View.GONE);
                moreServiceText.setVisibility(View.VISIBLE);
            } else {
                moreJobText.setVisibility(View.GONE);
                moreGadgetText.setVisibility(View.VISIBLE);
                moreServiceText.setVisibility(View.GONE);
            }
        } else {
            moreFlowLayout.setVisibility(View.GONE);
        }
        moreReportText.setVisibility(View.GONE);
    }

    /**
     * Creates the picker on first use and reuses it afterwards, resetting its time to now before
     * each show; a selection submits its epoch milliseconds through submitTime.
     */
    private void showTimePicker() {
        if (timePicker == null) {
            timePicker = new TimePickerView(getActivity(), TimePickerView.Type.ALL);
            timePicker.setTime(new Date());
            timePicker.setCyclic(false);
            timePicker.setCancelable(true);
            timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    submitTime(date.getTime());
                }
            });
        }
        timePicker.setTime(new Date());
        timePicker.show();
    }

    /**
     * Asks for confirmation before finishOrder runs; the negative button has an empty listener, so
     * that choice only closes the dialog.
     */
    private void confirmFinish() {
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
     * Completes the loaded order for the current user. On success it posts JobChangeEvent for
     * other subscribers and closes the host activity.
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
        TrainApi.completeOrder(orderInfo.getOrderId(), user.getUserId(), callback);
    }

    /**
     * Copies the fields used by the progress and extra-info screens from orderInfo into a
     * JobDetailInfo, because those navigator methods take that type.
     */
    private JobDetailInfo buildJobDetail() {
        JobDetailInfo info = new JobDetailInfo();
        info.setOrderId(orderInfo.getOrderId());
        info.setAccesOrderId(orderInfo.getAccesOrderId());
        info.setAddress(orderInfo.getAddress());
        info.setAgentId(orderInfo.getAgentId());
        info.setAvatar(orderInfo.getAvatar());
        info.setBrandId(orderInfo.getBrandId());
        info.setBrandName(orderInfo.getBrandName());
        info.setCases(orderInfo.getCases());
        info.setClientRemarks(orderInfo.getClientRemarks());
        info.setFiles(orderInfo.getFiles());
        info.setMeasures(orderInfo.getMeasures());
        info.setMobile(orderInfo.getMobile());
        info.setName(orderInfo.getName());
        info.setOrderCostVoList(orderInfo.getOrderCostVoList());
        info.setOrderInfoUser(orderInfo.getOrderInfoUser());
        info.setOrderFlowVoList(orderInfo.getOrderFlowVoList());
        info.setOrderNo(orderInfo.getOrderNo());
        info.setOrderProductInfoVoList(orderInfo.getOrderProductInfoVoList());
        info.setOrderScene(orderInfo.getOrderScene());
        // The same scene value is passed to both setOrderScene and setOrderSceneVo.
        info.setOrderSceneVo(orderInfo.getOrderScene());
        info.setOrderUserList(orderInfo.getOrderUserList());
        info.setServantAvatar(orderInfo.getServantAvatar());
        info.setServantId(orderInfo.getServantId());
        info.setServiceOrderId(orderInfo.getServiceOrderId());
        info.setServicePrice(orderInfo.getServicePrice());
        info.setServantName(orderInfo.getServantName());
        info.setType(orderInfo.getType());
        info.setTrainId(orderInfo.getTrainId());
        return info;
    }

    /**
     * A single xUtils-bound handler serves every listed id; most cases read orderInfo, so they
     * rely on a detail load having succeeded.
     */
    @Event({R.id.TextView_Job_No, R.id.TextView_Job_Address, R.id.TextView_Job_Info_Others,
            R.id.TextView_Job_Progress_All, R.id.TextView_Job_Scene, R.id.TextView_Product_Total, R.id.Button_Finish,
            R.id.Button_Pass, R.id.Button_Unpass, R.id.TextView_Job_Business, R.id.TextView_Job_Customer,
            R.id.TextView_More_Date, R.id.TextView_More_Report, R.id.TextView_More_SignIn, R.id.TextView_More_Service,
            R.id.TextView_More_Submit, R.id.TextView_More_Gadget, R.id.TextView_More_Job,
            R.id.LinearLayout_Job_Commission})
    private void onClick(View view) {
        switch (view.getId()) {
        case R.id.TextView_Job_No:
            // Copies the order number to the clipboard with the app name as its label, then
            // confirms with a toast.
            KeyboardUtils.copyText(getActivity(), getString(R.string.app_name), orderInfo.getOrderNo());
            ToastUtils.showToast(getActivity(), "已复制");
            break;
        // Dials only when a phone exists, the same condition that adds the highlighted suffix in
        // bindOrderData.
        case R.id.TextView_Job_Business:
            if (!StringUtils.isEmpty(orderInfo.getMerchantMobile())) {
                KeyboardUtils.callPhone(getContext(), orderInfo.getMerchantMobile());
            }
            break;
        case R.id.TextView_Job_Customer:
            if (!StringUtils.isEmpty(orderInfo.getMobile())) {
                KeyboardUtils.callPhone(getContext(), orderInfo.getMobile());
            }
            break;
        case R.id.TextView_Job_Address:
            // Opens the map with the address text and the stored coordinate string; bindOrderData
            // disables this view when the coordinates are empty.
            OrderInfoUser infoUser = orderInfo.getOrderInfoUser();
            if (infoUser != null) {
                ActivityNavigator.openMap(getContext(), orderInfo.getAddress(), infoUser.getPlaceLatng());
            }
            break;
        case R.id.TextView_Job_Progress_All:
            ActivityNavigator.openJobProgress(getContext(), buildJobDetail());
            break;
        case R.id.LinearLayout_Job_Commission:
            // The list is wrapped in a new ArrayList so it can be passed as a Serializable intent
            // extra; a null or empty list opens nothing.
            List<OrderCostVoInfo> costInfoList = orderInfo.getOrderCostVoList();
            if (costInfoList != null && costInfoList.size() > 0) {
                Intent intent = new Intent(getActivity(), JobCommissionActivity.class);
                intent.putExtra("order_cost", new ArrayList<>(costInfoList));
                startActivity(intent);
            }
            break;
        case R.id.TextView_Job_Scene:
            if (orderInfo.getOrderScene() != null) {
                Intent intent = new Intent(getContext(), JobSceneActivity.class);
                intent.putExtra("order_scene", orderInfo.getOrderScene());
                startActivity(intent);
            }
            break;
        case R.id.TextView_Job_Info_Others:
            ActivityNavigator.openJobExtra(getContext(), buildJobDetail());
            break;
        // Date opens the time picker, which leads to submitTime; Submit and Finish both go through
        // the confirmation dialog.
        case R.id.TextView_More_Date:
            showTimePicker();
            break;
        case R.id.TextView_More_Service:
            ActivityNavigator.openJobServiceEdit(getActivity(), orderInfo.getOrderId(), orderInfo.getServiceContentId());
            break;
        case R.id.TextView_More_Job:
            ActivityNavigator.openJobServiceOrderEdit(getActivity(), orderInfo.getOrderId(), orderInfo.getServiceOrderId(),
                    false);
            break;
        case R.id.TextView_More_Gadget:
            ActivityNavigator.openJobGadgetEdit(getActivity(), orderInfo.getOrderId(), orderInfo.getAccesOrderId(), true);
            break;
        // Sign-in only shows a not-yet-available toast.
        case R.id.TextView_More_SignIn:
            ToastUtils.showToast(getActivity(), "功能还未开放，敬请期待");
            break;
        case R.id.TextView_More_Submit:
            confirmFinish();
            break;
        case R.id.Button_Finish:
            confirmFinish();
            break;
        // Pass and reject submit at once, without a confirmation dialog.
        case R.id.Button_Pass:
            submitAuditResult(true);
            break;
        case R.id.Button_Unpass:
            submitAuditResult(false);
            break;
        // Opens the space list only when the order has one, which bindOrderData shows as the mode
        // 3 total row.
        case R.id.TextView_Product_Total:
            if (orderInfo.getOrderSpaceVoList() != null) {
                ActivityNavigator.openJobSpace(getContext(), (ArrayList<OrderSpace>) orderInfo.getOrderSpaceVoList());
            }
            break;
        }
    }

    /**
     * bindOrderData reads this flag to pick the buttons, so a call made after binding takes effect
     * only on the next bind.
     */
    public void setReviewMode(boolean reviewMode) {
        this.reviewMode = reviewMode;
    }

    /**
     * Unregisters from EventBus and cancels only the stored detail request; progress and submit
     * requests started earlier are not cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    /**
     * Reloads the detail on the main thread whenever JobChangeEvent is posted, including by this
     * fragment's own submissions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobChange(JobChangeEvent event) {
        loadOrderDetail();
    }

    /**
     * Refreshes only the progress list; submitTime posts this event together with JobChangeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobProcessChange(JobProcessChangeEvent event) {
        loadProcessList();
    }

    /**
     * Saves both ids under the same keys as the arguments, so onViewCreated can restore them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_id", orderId);
        outState.putString("templateId", templateId);
    }

    /**
     * Registers for events, reads the ids from the arguments and lets saved state override them
     * when present. Only then does it call initViews, which needs orderId and templateId already
     * set.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            orderId = args.getString("order_id");
            templateId = args.getString("templateId");
        }
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("order_id");
            templateId = savedInstanceState.getString("templateId");
        }
        initViews();
    }

}
