/*
 * Starts app screens by building an explicit Intent for a named Activity class, attaching any
 * arguments as extras under fixed string keys, and handing it to the caller's Context with
 * startActivity. The class keeps no state, so calls are independent and can be made in any order.
 * The key strings here and the keys each target screen reads must match exactly, because extras
 * are looked up by name and a mismatch yields only a default or null. Screens that take no
 * arguments go through openActivity, and only openQuickLoginNewTask sets a launch flag.
 */
package com.pritatra.easylife.ui;

import android.content.Context;
import android.content.Intent;

import com.pritatra.easylife.data.entity.account.StatisticsInfo;
import com.pritatra.easylife.data.entity.file.PhotoPagerInfo;
import com.pritatra.easylife.data.entity.job.JobDetailInfo;
import com.pritatra.easylife.data.entity.job.JobListInfo;
import com.pritatra.easylife.data.entity.job.OrderSpace;
import com.pritatra.easylife.data.entity.knowledge.ExamInfo;
import com.pritatra.easylife.data.entity.product.BrandInfo;
import com.pritatra.easylife.data.entity.product.DocInfo;
import com.pritatra.easylife.data.entity.product.ProductTypeInfo;
import com.pritatra.easylife.data.entity.product.SmartSelectInfo;
import com.pritatra.easylife.data.entity.train.CommentInfo;
import com.pritatra.easylife.data.entity.train.TrainInfo;
import com.pritatra.easylife.data.entity.train.TrainUser;
import com.pritatra.easylife.ui.account.ForgetPwdActivity;
import com.pritatra.easylife.ui.account.QuickLoginActivity;
import com.pritatra.easylife.ui.account.RegisterActivity;
import com.pritatra.easylife.ui.brand.BrandDetailActivity;
import com.pritatra.easylife.ui.brand.DocDetailActivity;
import com.pritatra.easylife.ui.brand.DocListActivity;
import com.pritatra.easylife.ui.brand.TrainAlbumActivity;
import com.pritatra.easylife.ui.brand.TrainAlbumUploadActivity;
import com.pritatra.easylife.ui.brand.TrainCommentActivity;
import com.pritatra.easylife.ui.brand.TrainCommentListActivity;
import com.pritatra.easylife.ui.brand.TrainDetailActivity;
import com.pritatra.easylife.ui.brand.TrainInfoActivity;
import com.pritatra.easylife.ui.brand.TrainListActivity;
import com.pritatra.easylife.ui.brand.TrainStuActivity;
import com.pritatra.easylife.ui.brand.TrainTeamActivity;
import com.pritatra.easylife.ui.h5.BaseH5Activity;
import com.pritatra.easylife.ui.job.JobAssignActivity;
import com.pritatra.easylife.ui.job.JobDetailActivity;
import com.pritatra.easylife.ui.job.JobExtraActivity;
import com.pritatra.easylife.ui.job.JobGadgetDetailActivity;
import com.pritatra.easylife.ui.job.JobGadgetEditActivity;
import com.pritatra.easylife.ui.job.JobGadgetSearchActivity;
import com.pritatra.easylife.ui.job.JobProgressActivity;
import com.pritatra.easylife.ui.job.JobReportActivity;
import com.pritatra.easylife.ui.job.JobReportEditActivity;
import com.pritatra.easylife.ui.job.JobServiceActivity;
import com.pritatra.easylife.ui.job.JobServiceEditActivity;
import com.pritatra.easylife.ui.job.JobServiceOrderDetailActivity;
import com.pritatra.easylife.ui.job.JobServiceOrderEditActivity;
import com.pritatra.easylife.ui.job.JobServiceOrderSearchActivity;
import com.pritatra.easylife.ui.job.JobSpaceActivity;
import com.pritatra.easylife.ui.knowledge.CaseListActivity;
import com.pritatra.easylife.ui.knowledge.CommentActivity;
import com.pritatra.easylife.ui.knowledge.ExamCompleteActivity;
import com.pritatra.easylife.ui.knowledge.ExamDetailActivity;
import com.pritatra.easylife.ui.knowledge.ExamResultActivity;
import com.pritatra.easylife.ui.knowledge.PlanDetailActivity;
import com.pritatra.easylife.ui.knowledge.PlanListActivity;
import com.pritatra.easylife.ui.launch.LaunchActivity;
import com.pritatra.easylife.ui.launch.WelcomeActivity;
import com.pritatra.easylife.ui.map.MapActivity;
import com.pritatra.easylife.ui.mine.AboutUsActivity;
import com.pritatra.easylife.ui.mine.AuthenticateActivity;
import com.pritatra.easylife.ui.mine.BaseTestDetailActivity;
import com.pritatra.easylife.ui.mine.BaseTestResultActivity;
import com.pritatra.easylife.ui.mine.CashActivity;
import com.pritatra.easylife.ui.mine.CashSuccessActivity;
import com.pritatra.easylife.ui.mine.CoinActivity;
import com.pritatra.easylife.ui.mine.CoinDetailActivity;
import com.pritatra.easylife.ui.mine.ExchangeActivity;
import com.pritatra.easylife.ui.mine.FeedbackActivity;
import com.pritatra.easylife.ui.mine.IncomeActivity;
import com.pritatra.easylife.ui.mine.IncomeDetailActivity;
import com.pritatra.easylife.ui.mine.InviteFriendsActivity;
import com.pritatra.easylife.ui.mine.InviteFriendsDetailActivity;
import com.pritatra.easylife.ui.mine.JobStatisticsActivity;
import com.pritatra.easylife.ui.mine.JobStatisticsDetailActivity;
import com.pritatra.easylife.ui.mine.MsgActivity;
import com.pritatra.easylife.ui.mine.SettingActivity;
import com.pritatra.easylife.ui.mine.UserInfoActivity;
import com.pritatra.easylife.ui.photo.PhotoPagerActivity;
import com.pritatra.easylife.ui.product.ProductDetailActivity;
import com.pritatra.easylife.ui.product.ProductListActivity;
import com.pritatra.easylife.ui.product.SmartResultActivity;

import java.util.ArrayList;

/**
 * Every method is static and ends in exactly one startActivity call on the context it was given,
 * so any exception from that call, such as ActivityNotFoundException for a screen the manifest
 * does not declare, reaches the caller unchanged.
 */
public class ActivityNavigator {

    /**
     * Goes through openActivity, so the launch screen gets no extras and no flags.
     */
    public static void openLaunch(Context context) {
        openActivity(context, LaunchActivity.class);
    }

    /**
     * The balance is stored as a double extra, so the cash screen has to read it as a double; a
     * lookup with another numeric type returns the default instead of the value.
     */
    public static void openCash(Context context, double balance) {
        Intent intent = new Intent(context, CashActivity.class);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    /**
     * Stored as an int extra under "coin"; reading it as a long or double on the other side would
     * give the default, not this number.
     */
    public static void openExchange(Context context, int coin) {
        Intent intent = new Intent(context, ExchangeActivity.class);
        intent.putExtra("coin", coin);
        context.startActivity(intent);
    }

    /**
     * The receiving screen must read this key character for character, including the space between
     * "statistics" and "_info".
     */
    public static void openJobStatisticsDetail(Context context, StatisticsInfo statisticsInfo) {
        Intent intent = new Intent(context, JobStatisticsDetailActivity.class);
        intent.putExtra("statistics _info", statisticsInfo);
        context.startActivity(intent);
    }

    /**
     * The index is not range-checked here; a value outside the pages described by pagerInfo
     * reaches the pager screen exactly as passed.
     */
    public static void openPhotoPager(Context context, PhotoPagerInfo pagerInfo, int index) {
        Intent intent = new Intent(context, PhotoPagerActivity.class);
        intent.putExtra("pager_info", pagerInfo);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * "order_info" also carries a JobListInfo in openJobReportEdit and openJobDetail, so each
     * screen has to read this key as the entity type its own caller puts in.
     */
    public static void openJobExtra(Context context, JobDetailInfo orderInfo) {
        Intent intent = new Intent(context, JobExtraActivity.class);
        intent.putExtra("order_info", orderInfo);
        context.startActivity(intent);
    }

    /**
     * Same "order_info" key as openJobDetail, again with a JobListInfo, so both screens read one
     * key and one type.
     */
    public static void openJobReportEdit(Context context, JobListInfo orderInfo) {
        Intent intent = new Intent(context, JobReportEditActivity.class);
        intent.putExtra("order_info", orderInfo);
        context.startActivity(intent);
    }

    /**
     * The operable flag goes under "order_op" as a boolean; a screen that reads it with a default
     * of false treats any caller that leaves it unset as read-only.
     */
    public static void openJobDetail(Context context, JobListInfo orderInfo, boolean operable) {
        Intent intent = new Intent(context, JobDetailActivity.class);
        intent.putExtra("order_info", orderInfo);
        intent.putExtra("order_op", operable);
        context.startActivity(intent);
    }

    /**
     * "exam_info" is also the key used by openExamResult, openBaseTestDetail and
     * openBaseTestResult, so renaming it means changing all four screens.
     */
    public static void openExamDetail(Context context, ExamInfo examInfo) {
        Intent intent = new Intent(context, ExamDetailActivity.class);
        intent.putExtra("exam_info", examInfo);
        context.startActivity(intent);
    }

    public static void openBrandDetail(Context context, BrandInfo brandInfo) {
        Intent intent = new Intent(context, BrandDetailActivity.class);
        intent.putExtra("brand_info", brandInfo);
        context.startActivity(intent);
    }

    /**
     * "doc_title" is the same key openDocList uses, so a title can move from the list screen to
     * the detail screen under one name.
     */
    public static void openDocDetail(Context context, DocInfo docInfo, String docTitle) {
        Intent intent = new Intent(context, DocDetailActivity.class);
        intent.putExtra("doc_info", docInfo);
        intent.putExtra("doc_title", docTitle);
        context.startActivity(intent);
    }

    /**
     * Only the product type object is passed; the list screen gets no other filter from here.
     */
    public static void openProductList(Context context, ProductTypeInfo productType) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("product_type", productType);
        context.startActivity(intent);
    }

    /**
     * The whole selection object travels under "select_info" rather than as separate fields.
     */
    public static void openSmartResult(Context context, SmartSelectInfo selectInfo) {
        Intent intent = new Intent(context, SmartResultActivity.class);
        intent.putExtra("select_info", selectInfo);
        context.startActivity(intent);
    }

    /**
     * Passes the full TrainInfo object, unlike openTrainInfo, which passes only an id and a type.
     */
    public static void openTrainDetail(Context context, TrainInfo trainInfo) {
        Intent intent = new Intent(context, TrainDetailActivity.class);
        intent.putExtra("train_info", trainInfo);
        context.startActivity(intent);
    }

    /**
     * The raw Class parameter accepts any class at compile time; a non-Activity class or one
     * missing from the manifest fails only when startActivity runs. No extras or flags are added,
     * so the target gets a bare Intent.
     */
    public static void openActivity(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * Only the plan id string is sent, so the detail screen has to load the rest of the plan
     * itself.
     */
    public static void openPlanDetail(Context context, String planId) {
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("plan_id", planId);
        context.startActivity(intent);
    }

    /**
     * "train_type" is an int extra here and in openTrainList, so both screens read the same key
     * with the same type.
     */
    public static void openTrainInfo(Context context, String trainId, int trainType) {
        Intent intent = new Intent(context, TrainInfoActivity.class);
        intent.putExtra("train_id", trainId);
        intent.putExtra("train_type", trainType);
        context.startActivity(intent);
    }

    /**
     * Three extras with different types go out together: id and title as strings, type as an int.
     */
    public static void openDocList(Context context, String docId, int docType, String docTitle) {
        Intent intent = new Intent(context, DocListActivity.class);
        intent.putExtra("doc_id", docId);
        intent.putExtra("doc_type", docType);
        intent.putExtra("doc_title", docTitle);
        context.startActivity(intent);
    }

    /**
     * The comment object goes under "train_comment" beside the train id, so the screen receives
     * both the train and the comment in one Intent.
     */
    public static void openTrainComment(Context context, String trainId, CommentInfo comment) {
        Intent intent = new Intent(context, TrainCommentActivity.class);
        intent.putExtra("train_id", trainId);
        intent.putExtra("train_comment", comment);
        context.startActivity(intent);
    }

    /**
     * Sends the order and service ids as two separate string extras.
     */
    public static void openJobServiceEdit(Context context, String orderId, String serviceId) {
        Intent intent = new Intent(context, JobServiceEditActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("service_id", serviceId);
        context.startActivity(intent);
    }

    /**
     * "order_simulate" is shared with openJobServiceOrderEdit, and both send it as a boolean.
     */
    public static void openJobGadgetEdit(Context context, String orderId, String gadgetId, boolean simulate) {
        Intent intent = new Intent(context, JobGadgetEditActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("gadget_id", gadgetId);
        intent.putExtra("order_simulate", simulate);
        context.startActivity(intent);
    }

    /**
     * The upload flag is a boolean extra beside the train id; its meaning is decided by the album
     * screen.
     */
    public static void openTrainAlbum(Context context, String trainId, boolean upload) {
        Intent intent = new Intent(context, TrainAlbumActivity.class);
        intent.putExtra("train_id", trainId);
        intent.putExtra("train_upload", upload);
        context.startActivity(intent);
    }

    /**
     * An ArrayList matches the putExtra overload that takes a Serializable, so the list is written
     * by Java serialization and every OrderSpace in it has to be serializable for the launch to
     * succeed.
     */
    public static void openJobSpace(Context context, ArrayList<OrderSpace> orderSpaces) {
        Intent intent = new Intent(context, JobSpaceActivity.class);
        intent.putExtra("OrderSpaceList", orderSpaces);
        context.startActivity(intent);
    }

    /**
     * Same screen as openQuickLoginNewTask, but without a launch flag.
     */
    public static void openQuickLogin(Context context) {
        openActivity(context, QuickLoginActivity.class);
    }

    /**
     * Sends only the int train type under "train_type".
     */
    public static void openTrainList(Context context, int trainType) {
        Intent intent = new Intent(context, TrainListActivity.class);
        intent.putExtra("train_type", trainType);
        context.startActivity(intent);
    }

    /**
     * This method uses "job_info", not "order_info", for a JobDetailInfo, so the progress screen
     * reads a different key from the extra-work screen.
     */
    public static void openJobProgress(Context context, JobDetailInfo jobInfo) {
        Intent intent = new Intent(context, JobProgressActivity.class);
        intent.putExtra("job_info", jobInfo);
        context.startActivity(intent);
    }

    /**
     * Same key and type as openExamDetail, so one ExamInfo object can be passed from the detail
     * screen to the result screen unchanged.
     */
    public static void openExamResult(Context context, ExamInfo examInfo) {
        Intent intent = new Intent(context, ExamResultActivity.class);
        intent.putExtra("exam_info", examInfo);
        context.startActivity(intent);
    }

    /**
     * CommentActivity is opened with only "plan_id", so comments here are tied to a plan.
     */
    public static void openPlanComment(Context context, String planId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("plan_id", planId);
        context.startActivity(intent);
    }

    /**
     * Title and url are passed exactly as given; nothing here checks or encodes the url.
     */
    public static void openH5Page(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseH5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Sends the same three extras as openJobGadgetEdit except that "service_id" takes the place of
     * "gadget_id".
     */
    public static void openJobServiceOrderEdit(Context context, String orderId, String serviceId, boolean simulate) {
        Intent intent = new Intent(context, JobServiceOrderEditActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("order_simulate", simulate);
        context.startActivity(intent);
    }

    /**
     * Like openJobSpace, the ArrayList is sent as a Serializable, so each TrainUser has to be
     * serializable too.
     */
    public static void openTrainTeam(Context context, ArrayList<TrainUser> teamUsers) {
        Intent intent = new Intent(context, TrainTeamActivity.class);
        intent.putExtra("train_team", teamUsers);
        context.startActivity(intent);
    }

    /**
     * setFlags replaces any existing flags with NEW_TASK alone. Android needs
     * FLAG_ACTIVITY_NEW_TASK to start an Activity from a context that is not an Activity, which is
     * the case this variant is for.
     */
    public static void openQuickLoginNewTask(Context context) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same "exam_info" contract as the exam screens, sent to the base-test detail screen.
     */
    public static void openBaseTestDetail(Context context, ExamInfo examInfo) {
        Intent intent = new Intent(context, BaseTestDetailActivity.class);
        intent.putExtra("exam_info", examInfo);
        context.startActivity(intent);
    }

    /**
     * Sends only the exam id, not the ExamInfo object used by openExamDetail.
     */
    public static void openExamComplete(Context context, String examId) {
        Intent intent = new Intent(context, ExamCompleteActivity.class);
        intent.putExtra("exam_id", examId);
        context.startActivity(intent);
    }

    /**
     * The location travels as one latlng string, not two numbers, so its format is whatever
     * callers and the map screen agree on.
     */
    public static void openMap(Context context, String address, String latlng) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("latlng", latlng);
        context.startActivity(intent);
    }

    public static void openRegister(Context context) {
        openActivity(context, RegisterActivity.class);
    }

    /**
     * Pairs with openBaseTestDetail: same key and same ExamInfo type.
     */
    public static void openBaseTestResult(Context context, ExamInfo examInfo) {
        Intent intent = new Intent(context, BaseTestResultActivity.class);
        intent.putExtra("exam_info", examInfo);
        context.startActivity(intent);
    }

    public static void openJobService(Context context, String orderId) {
        Intent intent = new Intent(context, JobServiceActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    /**
     * Both ids are strings; "exam_id" is the same key openExamComplete uses.
     */
    public static void openTrainStu(Context context, String trainId, String examId) {
        Intent intent = new Intent(context, TrainStuActivity.class);
        intent.putExtra("train_id", trainId);
        intent.putExtra("exam_id", examId);
        context.startActivity(intent);
    }

    public static void openForgetPwd(Context context) {
        openActivity(context, ForgetPwdActivity.class);
    }

    /**
     * The report screen receives only the order id string.
     */
    public static void openJobReport(Context context, String orderId) {
        Intent intent = new Intent(context, JobReportActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    public static void openWelcome(Context context) {
        openActivity(context, WelcomeActivity.class);
    }

    /**
     * Only the gadget id is sent, with none of the order context that openJobGadgetEdit passes.
     */
    public static void openJobGadgetDetail(Context context, String gadgetId) {
        Intent intent = new Intent(context, JobGadgetDetailActivity.class);
        intent.putExtra("gadget_id", gadgetId);
        context.startActivity(intent);
    }

    /**
     * MainActivity sits in this package, so it resolves without an import.
     */
    public static void openMain(Context context) {
        openActivity(context, MainActivity.class);
    }

    /**
     * Keyed by "service_id" alone, with no order id.
     */
    public static void openJobServiceOrderDetail(Context context, String serviceId) {
        Intent intent = new Intent(context, JobServiceOrderDetailActivity.class);
        intent.putExtra("service_id", serviceId);
        context.startActivity(intent);
    }

    public static void openSetting(Context context) {
        openActivity(context, SettingActivity.class);
    }

    /**
     * The assign screen gets only the order id.
     */
    public static void openJobAssign(Context context, String orderId) {
        Intent intent = new Intent(context, JobAssignActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    public static void openAboutUs(Context context) {
        openActivity(context, AboutUsActivity.class);
    }

    /**
     * Only the product id string is passed under "product_id".
     */
    public static void openProductDetail(Context context, String productId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
    }

    public static void openMsg(Context context) {
        openActivity(context, MsgActivity.class);
    }

    /**
     * Sends the train id under "train_id", the same key the other training screens read.
     */
    public static void openTrainCommentList(Context context, String trainId) {
        Intent intent = new Intent(context, TrainCommentListActivity.class);
        intent.putExtra("train_id", trainId);
        context.startActivity(intent);
    }

    public static void openFeedback(Context context) {
        openActivity(context, FeedbackActivity.class);

    }

    /**
     * This is the only training launcher that uses the key "trainId" instead of "train_id", so the
     * upload screen has to read "trainId".
     */
    public static void openTrainAlbumUpload(Context context, String trainId) {
        Intent intent = new Intent(context, TrainAlbumUploadActivity.class);
        intent.putExtra("trainId", trainId);
        context.startActivity(intent);
    }

    public static void openAuthenticate(Context context) {
        openActivity(context, AuthenticateActivity.class);
    }

    public static void openUserInfo(Context context) {
        openActivity(context, UserInfoActivity.class);
    }

    public static void openIncome(Context context) {
        openActivity(context, IncomeActivity.class);
    }

    public static void openIncomeDetail(Context context) {
        openActivity(context, IncomeDetailActivity.class);
    }

    public static void openCashSuccess(Context context) {
        openActivity(context, CashSuccessActivity.class);
    }

    public static void openCoin(Context context) {
        openActivity(context, CoinActivity.class);
    }

    public static void openCoinDetail(Context context) {
        openActivity(context, CoinDetailActivity.class);
    }

    public static void openJobStatistics(Context context) {
        openActivity(context, JobStatisticsActivity.class);
    }

    public static void openPlanList(Context context){
        openActivity(context, PlanListActivity.class);
    }

    public static void openCaseList(Context context){
        openActivity(context, CaseListActivity.class);
    }

    public static void openJobGadgetSearch(Context context) {
        openActivity(context, JobGadgetSearchActivity.class);
    }

    public static void openJobServiceOrderSearch(Context context) {
        openActivity(context, JobServiceOrderSearchActivity.class);
    }

    /**
     * Builds the Intent inline rather than through openActivity, but the result is the same bare
     * Intent with no extras or flags.
     */
    public static void openInviteFriends(Context context) {
        Intent intent = new Intent(context, InviteFriendsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as openInviteFriends: no extras and no flags, started directly on the context.
     */
    public static void openInviteFriendsDetail(Context context) {
        Intent intent = new Intent(context, InviteFriendsDetailActivity.class);
        context.startActivity(intent);
    }
}
