/*
 * Shows the details of one order fetched from the server by id, and lets the user pay for, cancel,
 * delete or refund it depending on its payment status. onCreate reads the order id and a return
 * flag from the Intent, binds the views and listeners, then calls loadData. loadData posts a
 * findMyOrderRecordDetail request to myOrder.do and hands the parsed bean to setData. setData
 * stores the bean in myOrderRecordDetailBean and shows or hides the buttons and sections. Cancel,
 * delete and refund post to the same endpoint with a different verbId and read that stored bean,
 * and on success they post an OrderStatusEvent on EventBus; a PaySuccessEvent received while the
 * page is open reloads it.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.bean.CommonResult;
import com.dallerio.medicalhome.bean.FindMyOrderRecordDetailResult;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailBean;
import com.dallerio.medicalhome.event.OrderStatusEvent;
import com.dallerio.medicalhome.event.PaySuccessEvent;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Public;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单详情页
 */
public class MyOrderDetailsActivity extends ActivitySupport {
    /**
     * Holds this activity so the anonymous listeners, dialogs and HttpsGetDataTask subclasses can
     * pass it as their Context.
     */
    private MyOrderDetailsActivity mActivity;
    private TextView order_state_tv,order_title_tv,order_time_tv,order_pay_tv,service_object_tv;//顶部状态
    private TextView service_address_tv,service_hsp_tv;//服务信息
    private TextView pay_price_tv,order_confirmed_tv;//支付信息
    private LinearLayout payment_lay,refund_lay;
    private TextView refund_state_tv,refund_time_tv,refund_price_tv;//退款信息
    private Button refund_bt,cancel_order_bt,go_to_pay_bt,delete_order_bt;
    /**
     * Stays null until setData runs; the pay, cancel, delete and refund handlers all read it, so
     * they depend on a completed detail load.
     */
    private MyOrderRecordDetailBean myOrderRecordDetailBean;
    /**
     * Read from the "tag_text" extra and sent as the "id" parameter by both loadData and getFlag.
     */
    private String orderId;
    private boolean isTurnTo;//返回时是否跳转到订单列表
    private LinearLayout order_pay_lay;//支付时间

    /** 按钮点击 */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves all five clickable views, so the action is chosen by view id.
            int id = v.getId();
            if (id == R.id.backImg) {
                // When the page was opened with TAG_BOOLEAN true, back reopens MyOrderActivity
                // with the same flag before finishing; onBackPressed repeats this logic, so the
                // two must be changed together.
                if (isTurnTo) {
                    Intent it = new Intent(mActivity, MyOrderActivity.class);
                    it.putExtra("TAG_BOOLEAN", isTurnTo);
                    startActivity(it);
                    finish();
                } else {
                    finish();
                }
            }else if (id == R.id.refund_bt) {
                // The refund does not start here: getFlag first refetches the detail so that
                // isRefundAllFlag is current, and only then asks for confirmation.
                getFlag();

            }else if (id == R.id.cancel_order_bt) {
                // Only a click on dialog_submit sends the cancel request; any other view reported
                // by the dialog does nothing here.
                Common_Dialog_Public common_dialog_public = new Common_Dialog_Public(mActivity, "是否取消订单？", new BaseDialogClickListener() {
                    @Override
                    public void onDialogItemClick(View view, Object param) {
                        if(view.getId()==R.id.dialog_submit){
                            doHttpCancelOrder();
                        }
                    }
                });
                common_dialog_public.show();
            }else if (id == R.id.go_to_pay_bt) {
                // Passes the whole current bean under TAG_CLASS, which compiles only because
                // MyOrderRecordDetailBean is Serializable or Parcelable; the result of the payment
                // comes back through PaySuccessEvent, not through an activity result.
                Intent pay = new Intent(mActivity,PayServiceAvtivity.class);
                pay.putExtra("TAG_BOOLEAN",true);
                pay.putExtra("TAG_CLASS",myOrderRecordDetailBean);
                startActivity(pay);

            }else if (id == R.id.delete_order_bt) {
                // Same confirm-then-request pattern as cancel, but for deleteOrder.
                Common_Dialog_Public common_dialog_public = new Common_Dialog_Public(mActivity, "是否删除订单？", new BaseDialogClickListener() {
                    @Override
                    public void onDialogItemClick(View view, Object param) {
                        if(view.getId()==R.id.dialog_submit){
                            doHttpDeleteOrder();
                        }
                    }
                });
                common_dialog_public.show();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus does not keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_details_activity_lay);
        // Registered before the first load so that a PaySuccessEvent posted while this page is
        // alive reaches onEventMainThread.
        EventBus.getDefault().register(this);
        mActivity = this;
        // Defaults to false, in which case back simply finishes.
        isTurnTo = getIntent().getBooleanExtra("TAG_BOOLEAN",false);
        orderId   = getIntent().getStringExtra("tag_text");
        // Order matters: views must be bound before listeners are attached and before loadData's
        // callback writes into them in setData.
        initView();
        initListener();
        initData();
        loadData();
    }
    private void initView() {
        // title and backImg are not declared in this class, so they are fields inherited from
        // ActivitySupport.
        title = (TextView) findViewById(R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        order_state_tv = (TextView) findViewById(R.id.order_state_tv);
        order_title_tv = (TextView) findViewById(R.id.order_title_tv);
        order_time_tv = (TextView) findViewById(R.id.order_time_tv);
        order_pay_tv = (TextView) findViewById(R.id.order_pay_tv);
        service_object_tv = (TextView) findViewById(R.id.service_object_tv);
        service_address_tv = (TextView) findViewById(R.id.service_address_tv);
        service_hsp_tv = (TextView)findViewById(R.id.service_hsp_tv);
        pay_price_tv  = (TextView)findViewById(R.id.pay_price_tv);
        refund_bt   = (Button)findViewById(R.id.refund_bt);
        payment_lay  = (LinearLayout) findViewById(R.id.payment_lay);
        cancel_order_bt  = (Button)findViewById(R.id.cancel_order_bt);
        go_to_pay_bt  = (Button) findViewById(R.id.go_to_pay_bt);
        delete_order_bt  =(Button)findViewById(R.id.delete_order_bt);
        refund_lay= (LinearLayout) findViewById(R.id.refund_lay);
        refund_state_tv= (TextView) findViewById(R.id.refund_state_tv);
        refund_time_tv= (TextView) findViewById(R.id.refund_time_tv);
        refund_price_tv= (TextView) findViewById(R.id.refund_price_tv);
        order_pay_lay = (LinearLayout) findViewById(R.id.order_pay_lay);
        order_confirmed_tv = (TextView) findViewById(R.id.order_confirmed_tv);
    }

    private void initListener() {
        backImg.setOnClickListener(myOnClickListener);
        go_to_pay_bt.setOnClickListener(myOnClickListener);
        refund_bt.setOnClickListener(myOnClickListener);
        cancel_order_bt.setOnClickListener(myOnClickListener);
        delete_order_bt.setOnClickListener(myOnClickListener);
    }

    private void initData() {
        title.setText("订单详情");
    }

    /** 删除订单 */
    private void doHttpDeleteOrder() {
        // Delete is identified only by the stored bean's id together with the deleteOrder verb.
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderRecordId", myOrderRecordDetailBean.id);
        map.put("verbId", "deleteOrder");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
        new HttpsGetDataTask(httpUrl, map, mActivity) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }
            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                // An empty response is ignored without any message; the progress dialog has
                // already been stopped above.
                if (!StringUtil.isEmpty(result)) {
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        // The server reports failure with flag "1" and a message under "err"; any
                        // other flag value is treated as success.
                        if ("1".equals(flag)) {
                            ToastUtil.makeShortToast(mActivity, jo.getString("err"));
                        } else {
                            // After a successful delete the page finishes instead of reloading,
                            // and other screens learn of the change through the posted
                            // delete_order_success event.
                            OrderStatusEvent orderStatusEvent = new OrderStatusEvent();
                            orderStatusEvent.orderStatus = OrderStatusEvent.delete_order_success;
                            EventBus.getDefault().post(orderStatusEvent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }.execute();
    }

    /** 取消订单 */
    private void doHttpCancelOrder() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderRecordId", myOrderRecordDetailBean.id);
        map.put("verbId", "cancelOrder");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
        new HttpsGetDataTask(httpUrl, map, mActivity) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }
            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)) {
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        if ("1".equals(flag)) {
                            ToastUtil.makeShortToast(mActivity, jo.getString("err"));
                        } else {
                            // A successful cancel broadcasts cancel_order_success and then
                            // reloads, so setData redraws the buttons from the state the server
                            // now returns.
                            OrderStatusEvent orderStatusEvent = new OrderStatusEvent();
                            orderStatusEvent.orderStatus = OrderStatusEvent.cancel_order_success;
                            EventBus.getDefault().post(orderStatusEvent);
                            loadData();
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged, as in the other requests.
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /** 退款 */
    private void doHttpRefundApplyAllMoney() {
        // Stays empty when isRefundAllFlag is neither "0" nor "1"; in that case no verbId is added
        // either.
        String showstr="";
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderRecordId",myOrderRecordDetailBean.id);
        // Flag "0" sends the payment bill number, charge type and transaction number with
        // refundAllMoney; flag "1" sends only refundApply and the order id.
        if (myOrderRecordDetailBean.isRefundAllFlag.equals("0")){
            showstr = "全额退款成功";
            map.put("paymentBillNo", myOrderRecordDetailBean.paymentBillNo);
            map.put("chargeType", myOrderRecordDetailBean.chargeType);
            map.put("paymentTransNo", myOrderRecordDetailBean.paymentTransNo);
            map.put("verbId", "refundAllMoney");
        }else if (myOrderRecordDetailBean.isRefundAllFlag.equals("1")){
            showstr = "退款申请成功";
            map.put("verbId","refundApply");
        }
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
        // Copied into a final local so the anonymous task below can capture it.
        final String finalShowstr = showstr;
        new HttpsGetDataTask(httpUrl, map, mActivity) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }
            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)) {
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        if ("1".equals(flag)) {
                            // On failure a fixed text is shown instead of the server's "err"
                            // message.
                            ToastUtil.makeShortToast(mActivity, "退款失败");
                        } else {
                            CommonResult commonResult = JsonUtils.fromJson(result, CommonResult.class);
                            // The success text follows the branch chosen above, for example
                            // "全额退款成功" when isRefundAllFlag was "0".
                            ToastUtil.makeShortToast(mActivity, finalShowstr);
                            OrderStatusEvent orderStatusEvent = new OrderStatusEvent();
                            orderStatusEvent.orderStatus = OrderStatusEvent.refund_order_success;
                            EventBus.getDefault().post(orderStatusEvent);
                            // Reloads after broadcasting refund_order_success so the status and
                            // refund section reflect the server.
                            loadData();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }.execute();
    }

    /** 加载数据 */
    private void loadData() {
        // Unlike the action requests, this load shows no progress dialog, because onPreExecute is
        // empty; it runs on create, after a cancel or refund, and on PaySuccessEvent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", orderId);
        map.put("verbId", "findMyOrderRecordDetail");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
        new HttpsGetDataTask(httpUrl, map, mActivity) {
            @Override
            protected void onPreExecute() {
            }
            @Override
            protected void onPostExecute(String result) {
                if (!StringUtil.isEmpty(result)) {
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        // A flag of "1" leaves the current screen contents unchanged.
                        if ("1".equals(flag)) {
                        } else {
                            // The detail bean sits under the result's data field and is drawn by
                            // setData.
                            FindMyOrderRecordDetailResult findMyOrderRecordDetailResult = JsonUtils.fromJson(result, FindMyOrderRecordDetailResult.class);
                            setData(findMyOrderRecordDetailResult.data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * 得到退款flag
     */
    private void getFlag() {
        // Sends the same request as loadData but shows a progress dialog, and on success it also
        // opens the refund confirmation.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", orderId);
        map.put("verbId", "findMyOrderRecordDetail");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
         new HttpsGetDataTask(httpUrl, map, mActivity) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();

            }
            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)) {
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        if ("1".equals(flag)) {
                        } else {
                            FindMyOrderRecordDetailResult findMyOrderRecordDetailResult = JsonUtils.fromJson(result, FindMyOrderRecordDetailResult.class);
                            // Calling setData here both redraws the page and refreshes
                            // myOrderRecordDetailBean, which doHttpRefundApplyAllMoney reads to
                            // pick refundAllMoney or refundApply.
                            setData(findMyOrderRecordDetailResult.data);
                            Common_Dialog_Public common_dialog_public = new Common_Dialog_Public(mActivity, "是否退款？", new BaseDialogClickListener() {
                                @Override
                                public void onDialogItemClick(View view, Object param) {
                                    if (view.getId() == R.id.dialog_submit) {
                                        doHttpRefundApplyAllMoney();
                                    }
                                }
                            });
                            common_dialog_public.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
         }.execute();
    }

    /** 设置数据状态 */
    private void setData(MyOrderRecordDetailBean data) {
        // Stored before any view is touched so the click handlers always act on the order
        // currently drawn.
        myOrderRecordDetailBean = data;
        order_title_tv.setText(Utils.isBlankString(data.packageName));
        //下单时间
        order_time_tv.setText(TimeUtils.formatTimeSound(TimeUtils.parseTime(data.createDate)));
        //支付时间
        if (TextUtils.isEmpty(data.paymentDate)){
            // The payment-time row appears only when paymentDate is non-empty, for example hidden
            // for an unpaid order.
            order_pay_lay.setVisibility(View.GONE);
        }else {
            order_pay_lay.setVisibility(View.VISIBLE);
            order_pay_tv.setText(TimeUtils.formatTimeSound(TimeUtils.parseTime(data.paymentDate)));
        }
        //服务对象
        service_object_tv.setText(Utils.isBlankString(data.servicePersonName)+"  "+Utils.isBlankString(data.servicePersonPhone));
        //服务地址
        service_address_tv.setText(Utils.isBlankString(data.servicePersonAddress));
        //服务医院
        service_hsp_tv.setText(Utils.isBlankString(data.hspName));
        //支付金额
        pay_price_tv.setText("¥ "+Utils.isBlankString(data.paymentAmount));
        // 判断订单状态 - paymentStatus 0 未支付  1 已支付  2 已取消   3 待退款  4 已完成
        if (data.paymentStatus.equals("1")){
            //已支付
            order_state_tv.setText("订单状态："+"已支付");
            // Paid orders show the refund button only when the server supplies an isRefundAllFlag.
            order_state_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_finished_shape));
            //isRefundAllFlag  0 全额退款  1 退款申请

            if (TextUtils.isEmpty(data.isRefundAllFlag)){
                // With no refund flag, a paid order shows no refund or delete button and neither
                // the payment nor the refund section.
                refund_bt.setVisibility(View.GONE);
                delete_order_bt.setVisibility(View.GONE);
                payment_lay.setVisibility(View.GONE);
                refund_lay.setVisibility(View.GONE);
            }else {
                if (data.isRefundAllFlag.equals("0")){

                }else if (data.isRefundAllFlag.equals("1")){

                }
                // These visibility settings apply for both flag values; only the button text below
                // differs.
                order_confirmed_tv.setVisibility(View.GONE);
                refund_bt.setVisibility(View.VISIBLE);
                delete_order_bt.setVisibility(View.GONE);
                payment_lay.setVisibility(View.GONE);
                refund_lay.setVisibility(View.GONE);
                // "0" labels the button 退款 (direct full refund), while any other non-empty value
                // labels it 退款申请 (refund application).
                if (myOrderRecordDetailBean.isRefundAllFlag.equals("0")){
                    refund_bt.setText("退款");
                }else {
                    refund_bt.setText("退款申请");
                }
            }

        }else if (data.paymentStatus.equals("0")){
            //未支付
            order_state_tv.setText("订单状态："+"未支付");
            // Unpaid is the only status that shows payment_lay and order_confirmed_tv.
            order_state_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_confirmed_shape));
            order_confirmed_tv.setVisibility(View.VISIBLE);
            refund_bt.setVisibility(View.GONE);
            delete_order_bt.setVisibility(View.GONE);
            payment_lay.setVisibility(View.VISIBLE);
            refund_lay.setVisibility(View.GONE);

        }else if (data.paymentStatus.equals("2")){
            //已取消
            order_state_tv.setText("订单状态："+"已取消");
            // A cancelled order offers only the delete button.
            order_state_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_cancled_shape));
            order_confirmed_tv.setVisibility(View.GONE);
            refund_bt.setVisibility(View.GONE);
            delete_order_bt.setVisibility(View.VISIBLE);
            payment_lay.setVisibility(View.GONE);
            refund_lay.setVisibility(View.GONE);
        }else if (data.paymentStatus.equals("3")){
            //待退款
            order_state_tv.setText("订单状态："+"待退款");
            // While a refund is pending, every action button and both the payment and refund
            // sections are hidden.
            order_state_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_staypay_shape));
            order_confirmed_tv.setVisibility(View.GONE);
            refund_bt.setVisibility(View.GONE);
            delete_order_bt.setVisibility(View.GONE);
            payment_lay.setVisibility(View.GONE);
            refund_lay.setVisibility(View.GONE);
        }else if (data.paymentStatus.equals("4")){
            //已完成
            order_state_tv.setText("订单状态："+"已完成");
            // A completed order shows the refund section only when refundStatus is present, for
            // example "4" with refundStatus "1" shows the refund date, "¥ " plus refundMoney and
            // 退款完成.
            order_state_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_finish_shape));
            order_confirmed_tv.setVisibility(View.GONE);
            refund_bt.setVisibility(View.GONE);
            delete_order_bt.setVisibility(View.GONE);
            payment_lay.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.refundStatus)){
                //0 待退款  1 退款完成  2  退款失败
                refund_time_tv.setText(TimeUtils.formatTimeSound(TimeUtils.parseTime(data.refundRecordDate)));
                refund_price_tv.setText("¥ "+data.refundMoney);
                // A refundStatus other than "0", "1" or "2" leaves refund_state_tv with whatever
                // text it had before, while the section is still shown.
                if (data.refundStatus.equals("0")){
                    refund_state_tv.setText("待退款");
                }else if (data.refundStatus.equals("1")){
                    refund_state_tv.setText("退款完成");
                }else if (data.refundStatus.equals("2")){
                    refund_state_tv.setText("退款失败");
                }
                refund_lay.setVisibility(View.VISIBLE);
            }else {
                // A paymentStatus outside "0" to "4" matches no branch above, so every visibility
                // keeps its previous value and only the texts before the status check are updated.
                refund_lay.setVisibility(View.GONE);
            }
        }
    }
    /**
     * EventBus calls methods named onEventMainThread on the main thread for each posted
     * PaySuccessEvent while this activity is registered, so loadData can safely update the views.
     */
    public void onEventMainThread(PaySuccessEvent event){
        //刷新本页面
        loadData();
    }

    @Override
    public void onBackPressed() {
        // Hardware back follows the same rule as the title-bar back button: reopen MyOrderActivity
        // when TAG_BOOLEAN was true, otherwise just finish.
        if (isTurnTo) {
            Intent it = new Intent(mActivity, MyOrderActivity.class);
            it.putExtra("TAG_BOOLEAN", isTurnTo);
            startActivity(it);
            finish();
        } else {
            finish();
        }
    }
}
