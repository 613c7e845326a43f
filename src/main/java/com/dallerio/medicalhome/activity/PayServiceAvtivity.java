/*
 * Runs the checkout screen for a home medical service package, in one of two modes chosen by the
 * boolean "TAG_BOOLEAN" intent extra. In new-order mode it fetches the service detail, lets the
 * user pick a patient, a service address and an institution from server-backed dialogs, saves an
 * order record, and then hands the returned bill number and record id to PayNewHelper. In repay
 * mode it shows an existing order read-only and pays it directly. Payment results arrive either as
 * message 101 on payHandler or as a WXPayCodeEvent on EventBus. Both routes end in
 * doHttpUpdateProcessStatus on success or a failure toast otherwise. The selected beans,
 * chargeType and savaOrderSuccessResult carry state between the click handler, the network
 * callbacks and the dialogs.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.AddEditMyServiceAddressActivity;
import com.dallerio.basic.bean.FindServiceAddressListResult;
import com.dallerio.basic.bean.MyServiceAddressBean;
import com.dallerio.common.Constant;
import com.dallerio.commonpatient.activity.CommonPatientAddActivity;
import com.dallerio.commonpatient.bean.CommonPatientBean;
import com.dallerio.medicalhome.bean.FindServiceDetailBean;
import com.dallerio.medicalhome.bean.FindServiceDetailResult;
import com.dallerio.medicalhome.bean.GetCommonPatientResult;
import com.dallerio.medicalhome.bean.HspListBean;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailBean;
import com.dallerio.medicalhome.bean.SavaOrderSuccessResult;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.medicalhome.event.PaySuccessEvent;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.pay.weixin.event.WXPayCodeEvent;
import com.dallerio.util.pay.zhifubao.PayConstant;
import com.dallerio.util.pay.zhifubao.PayNewHelper;
import com.dallerio.util.pay.zhifubao.bean.PayParameterBean;
import com.dallerio.util.pay.zhifubao.bean.PayResult;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Public01;
import com.dallerio.view.dialog.Common_Dialog_ServiceAddress;
import com.dallerio.view.dialog.Common_Dialog_ServiceHsp;
import com.dallerio.view.dialog.Common_Dialog_ServiceObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付
 */
public class PayServiceAvtivity extends ActivitySupport {
    private EditText describe_et;
    private TextView service_object_tv, service_address_tv,
            service_hsp_tv, text_number_tv, weixin_tv, zhifubao_tv, package_name_tv, package_type_tv, price_tv;
    /**
     * Set by the pay button handler before any save or pay call, then read by setPayTypeData and
     * setPayParameter and sent to the server as "chargeType".
     */
    private int chargeType;
    /**
     * Kept so the anonymous tasks, dialogs and listeners can reach the activity without qualifying
     * this.
     */
    private PayServiceAvtivity mActivity;
    private MedicalServiceBean medicalServiceBean;
    private Common_Dialog_ServiceAddress common_Dialog_ServiceAddress;
    private Common_Dialog_ServiceHsp common_dialog_serviceHsp;
    private Common_Dialog_ServiceObject common_Dialog_ServiceObject;
    /**
     * Rebuilt on each patient fetch; index 0 is always the synthesized "本人" entry for the
     * logged-in user.
     */
    private List<CommonPatientBean> mDataList = new ArrayList<CommonPatientBean>(); // 常用就诊人数据
    private List<MyServiceAddressBean> maddressDataList = new ArrayList<MyServiceAddressBean>(); // 服务地址数据
    private List<HspListBean> hspList = new ArrayList<HspListBean>();// 服务机构列表数据
    private CommonPatientBean commonPatientBean;//选择就诊人数据
    private MyServiceAddressBean myServiceAddressBean;//选择地址数据
    private HspListBean hspListBean;//选择服务机构数据
    private ServicePackageBean servicePackageBean;//选中服务包数据
    /**
     * Stays null until loadData succeeds; loadData closes the screen when it is still null, so
     * later code in new-order mode relies on it being set.
     */
    private FindServiceDetailBean findServiceDetailBean;//服务详情总的数据
    private String hspCode;//传过来的机构code
    private boolean isGotoPay;//是否去支付
    private MyOrderRecordDetailBean myOrderRecordDetailBean;//去支付传过来的数据
    /**
     * Null until doHttpSavaOrderRecord succeeds. Once it is set, later pay taps reuse this order
     * instead of saving another one.
     */
    private SavaOrderSuccessResult savaOrderSuccessResult;//生成订单结果数据
    /**
     * When true, or when no institution bean was matched, the saved order uses the detail's own
     * hspConfigBaseinfoId instead of the selected institution's id.
     */
    private boolean isHaveHsp;//服务机构列表为空时为true

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_service_avtivity_lay);
        // Registration lets onEventMainThread receive WXPayCodeEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mActivity = this;
        isGotoPay = getIntent().getBooleanExtra("TAG_BOOLEAN", false);
        // Views must be bound before the listeners are attached and before either mode fills them,
        // so these three calls keep this order.
        initView();
        initData();
        initListener();
        // Repay mode takes the whole order from the intent and needs no detail fetch; new-order
        // mode needs the package bean and loads the service detail.
        if (isGotoPay) {
            myOrderRecordDetailBean = (MyOrderRecordDetailBean) getIntent().getSerializableExtra("TAG_CLASS");
            setGotoPayData();
        } else {
            medicalServiceBean = (MedicalServiceBean) getIntent().getSerializableExtra("TAG_CLASS");
            servicePackageBean = (ServicePackageBean) getIntent().getSerializableExtra("TAG_CLASS_ONE");
            hspCode = getIntent().getStringExtra("tag_text");
            // Shows the institution name at once; loadData later overwrites this label with the
            // "hspName" extra when the detail has an institution list.
            service_hsp_tv.setText(medicalServiceBean.hspConfigBaseinfoName);
            loadData();
        }
    }

    /**
     * title and backImg are not declared in this class, so they come from ActivitySupport.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        package_name_tv = (TextView) findViewById(R.id.package_name_tv);
        package_type_tv = (TextView) findViewById(R.id.package_type_tv);
        service_object_tv = (TextView) findViewById(R.id.service_object_tv);
        service_address_tv = (TextView) findViewById(R.id.service_address_tv);
        describe_et = (EditText) findViewById(R.id.describe_et);
        text_number_tv = (TextView) findViewById(R.id.text_number_tv);
        weixin_tv = (TextView) findViewById(R.id.weixin_tv);
        zhifubao_tv = (TextView) findViewById(R.id.zhifubao_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        service_hsp_tv = (TextView) findViewById(R.id.service_hsp_tv);
    }

    private void initData() {
        title.setText("支付");
    }

    private void initListener() {
        backImg.setOnClickListener(myOnClickListener);
        service_hsp_tv.setOnClickListener(myOnClickListener);
        service_object_tv.setOnClickListener(myOnClickListener);
        service_address_tv.setOnClickListener(myOnClickListener);
        weixin_tv.setOnClickListener(myOnClickListener);
        zhifubao_tv.setOnClickListener(myOnClickListener);

        describe_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches print the current length followed by a slash, e.g. 12 typed
                // characters show "12/".
                if (s.length() == 0) {
                    text_number_tv.setText(0 + "/");
                } else {
                    text_number_tv.setText(s.length() + "/");
                }
            }
        });
    }

    /**
     * Queries findServiceDetail with the service code and institution code taken from the
     * MedicalServiceBean in the intent.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("serviceCode", medicalServiceBean.serviceCode);
        map.put("hspCode", medicalServiceBean.hspConfigBaseinfoCode);
        map.put("verbId", "findServiceDetail");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";
        @SuppressWarnings("unchecked")
        HttpsGetDataTask httsTask = new HttpsGetDataTask(httpUrl, map, mActivity) {
            protected void onPreExecute() {
                startProgressDialog();
            }

            protected void onPostExecute(String result) {
                Log.e("TAG", "获取信息==" + result);
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        String flag = jsonObj.getString("flag");
                        // A flag of "1" is treated as an error and does nothing here;
                        // findServiceDetailBean then stays null and the check at the end closes
                        // the screen.
                        if ("1".equals(flag)) {

                        } else {
                            FindServiceDetailResult findServiceDetailResult = JsonUtils.fromJson(result, FindServiceDetailResult.class);
                            findServiceDetailBean = findServiceDetailResult.data;
                            package_name_tv.setText(Utils.isBlankString(findServiceDetailBean.serviceName));
                            package_type_tv.setText(Utils.isBlankString(servicePackageBean.packageName));
                            // The price label is built from the package price, e.g. price "120"
                            // shows "¥ 120"; doHttpSavaOrderRecord later sends the same package
                            // price as the payment amount.
                            price_tv.setText(Utils.isBlankString("¥ " + servicePackageBean.price));

                            hspList.clear();
                            if (!ListUtils.isEmpty(findServiceDetailBean.hspList)) {
                                // When the intent carries "hspName", a linear scan selects the
                                // institution with that exact name. If several entries share the
                                // name, the last one wins; if none matches, hspListBean stays
                                // null.
                                if (getIntent().getStringExtra("hspName") != null && !"".equals(getIntent().getStringExtra("hspName"))) {
                                    for (int i = 0; i < findServiceDetailBean.hspList.size(); i++) {
                                        if (getIntent().getStringExtra("hspName").equals(findServiceDetailBean.hspList.get(i).hspConfigBaseinfoName)) {
                                            hspListBean = findServiceDetailBean.hspList.get(i);
                                        }
                                    }
                                }
                                hspList.addAll(findServiceDetailBean.hspList);
                                service_hsp_tv.setText(getIntent().getStringExtra("hspName"));
                                // A non-empty list clears isHaveHsp; an empty or missing list sets
                                // it, so doHttpSavaOrderRecord falls back to the detail's own
                                // institution id.
                                isHaveHsp = false;
                            } else {
                                isHaveHsp = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after every outcome, including an empty response, flag "1" or a parse
                // exception thrown before assignment, so any fetch that leaves the detail null
                // closes the activity with a toast.
                if (findServiceDetailBean == null) {
                    ToastUtil.makeShortToast(mActivity, "获取服务详情失败");
                    finish();
                }
            }
        };
        httsTask.execute();
    }

    /**
     * Re-enables both pay buttons each time the screen comes back, undoing the disable applied
     * after an order is saved, so the user can pay again after returning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        weixin_tv.setEnabled(true);
        zhifubao_tv.setEnabled(true);
    }

    /**
     * In repay mode the order already exists, so the selection fields and the description are
     * locked and only the two pay buttons stay active.
     */
    private void setGotoPayData() {
        service_object_tv.setEnabled(false);
        service_address_tv.setEnabled(false);
        describe_et.setEnabled(false);
        weixin_tv.setEnabled(true);
        zhifubao_tv.setEnabled(true);
        service_hsp_tv.setEnabled(false);

        package_name_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.serviceName));
        package_type_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.packageName));
        price_tv.setText(Utils.isBlankString("¥ " + myOrderRecordDetailBean.paymentAmount));
        service_object_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.servicePersonName));
        service_address_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.servicePersonAddress));
        service_hsp_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.hspName));
        describe_et.setText(Utils.isBlankString(myOrderRecordDetailBean.illness));
    }

    /**
     * 设置支付参数
     */
    private void setPayParameter() {
        // Repay-mode payment. Both branches use the existing order's id, and both call init before
        // initAlipayConfig, as setPayTypeData does.
        if (chargeType == PayConstant.weixin) { //微信支付
            // The weixin branch passes only the activity; its result comes back as a
            // WXPayCodeEvent, not through payHandler.
            PayNewHelper.getInstance().init(mActivity);
            PayNewHelper.getInstance().initAlipayConfig(chargeType, myOrderRecordDetailBean.id);

        } else if (PayConstant.zhifubao == chargeType) { //支付宝支付
            // The zhifubao branch builds its parameters from the stored order: body and subject
            // are "serviceName packageName", the trade number is the order's paymentBillNo, and
            // the amount is its paymentAmount. payHandler receives the result.
            PayParameterBean payParameterBean = new PayParameterBean();
            payParameterBean.setBody(Utils.isBlankString(myOrderRecordDetailBean.serviceName) + " " + Utils.isBlankString(myOrderRecordDetailBean.packageName));
            payParameterBean.setSubject(Utils.isBlankString(myOrderRecordDetailBean.serviceName) + " " + Utils.isBlankString(myOrderRecordDetailBean.packageName));// 商品名称
            payParameterBean.setOut_trade_no(myOrderRecordDetailBean.paymentBillNo);// 订单号
            payParameterBean.setTotal_amount(Utils.doubleToString(myOrderRecordDetailBean.paymentAmount));
            payParameterBean.setProduct_code(PayConstant.QUICK_MSECURITY_PAY);
            PayNewHelper.getInstance().init(mActivity, payHandler, payParameterBean);
            PayNewHelper.getInstance().initAlipayConfig(chargeType, myOrderRecordDetailBean.id);
        }
    }

    /**
     * 提交保存订单记录
     */
    private void doHttpSavaOrderRecord() {
        // Relies on the detail, package, patient and address beans all being set. judgeSummitData
        // only checks the label text, and in new-order mode those labels are filled only when the
        // matching bean is chosen.
        Map<String, String> map = new HashMap<>();
        map.put("securityUserBaseinfoId", getUserInfo().getUserId());
        map.put("serviceDictId", findServiceDetailBean.serviceCode);
        map.put("packageId", servicePackageBean.packageCode);
        map.put("servicePersonName", commonPatientBean.getName());
        map.put("servicePersonPhone", commonPatientBean.getMobelPhone());
        // Uses the same space-joined form as the address label, e.g. city "C", area "A", town "T",
        // address "5 Road" gives "C A T 5 Road".
        map.put("servicePersonAddress", myServiceAddressBean.cityName + " " + myServiceAddressBean.areaName + " " + myServiceAddressBean.townName + " " + myServiceAddressBean.address);
        // The selected institution's id is used only when the detail had an institution list and a
        // bean was matched or picked; otherwise the detail's own hspConfigBaseinfoId is sent.
        map.put("hspConfigId", isHaveHsp || hspListBean == null ? findServiceDetailBean.hspConfigBaseinfoId : hspListBean.hspConfigBaseinfoId);
        map.put("deptCode", findServiceDetailBean.deptCode);
        map.put("paymentAmount", servicePackageBean.price);
        // Sent empty; the saved result returns data.paymentBillNo, which setPayTypeData uses as
        // the trade number.
        map.put("paymentBillNo", "");
        map.put("illness", describe_et.getText().toString());
        map.put("chargeType", chargeType + "");
        map.put("servicePersonIdNo", commonPatientBean.getIdNo());
        map.put("phonePersonName", getUserInfo().getName());
        map.put("phonePersonPhone", getUserInfo().getMobileTel());
        map.put("serviceCategory", findServiceDetailBean.serviceCategory);
        map.put("serviceName", findServiceDetailBean.serviceName);
        map.put("hspConfigName", findServiceDetailBean.hspConfigBaseinfoName);
        map.put("forPeople", findServiceDetailBean.forPeople);
        map.put("serviceContent", findServiceDetailBean.serviceContent);
        map.put("serviceTips", findServiceDetailBean.serviceTips);
        map.put("precautions", findServiceDetailBean.precautions);
        map.put("comments", findServiceDetailBean.comments);
        map.put("individualPrice", findServiceDetailBean.individualPrice);
        map.put("orderPackageName", servicePackageBean.packageName);
        map.put("orderPackageDetail", servicePackageBean.packageDetail);
        map.put("orderPackagePrice", servicePackageBean.price);
        map.put("orderPackagePriceUnit", servicePackageBean.priceUnit);
        map.put("verbId", "savaOrderRecord");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";
        HttpsGetDataTask httsTask = new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        String flag = jsonObj.getString("flag");
                        // On flag "1" nothing changes and the buttons stay enabled, so tapping pay
                        // again repeats the save.
                        if ("1".equals(flag)) {
                        } else {
                            savaOrderSuccessResult = JsonUtils.fromJson(result, SavaOrderSuccessResult.class);
                            // After a successful save every input and both pay buttons are locked,
                            // so the shown selections match the stored order. onResume re-enables
                            // only the pay buttons.
                            service_object_tv.setEnabled(false);
                            service_address_tv.setEnabled(false);
                            describe_et.setEnabled(false);
                            service_hsp_tv.setEnabled(false);
                            weixin_tv.setEnabled(false);
                            zhifubao_tv.setEnabled(false);
                            // Payment starts right after the save, with the chargeType chosen by
                            // the button that triggered it.
                            setPayTypeData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        httsTask.execute();

    }

    /**
     * 不同支付类型设置
     */
    private void setPayTypeData() {
        // New-order counterpart of setPayParameter. The trade number and record id come from the
        // save result, while the amount comes from the package price. The click handler also calls
        // it directly when an order was already saved, so a retry pays the same record.
        if (chargeType == PayConstant.zhifubao) {
            PayParameterBean payParameterBean = new PayParameterBean();
            payParameterBean.setBody(Utils.isBlankString(findServiceDetailBean.serviceName) + " " + Utils.isBlankString(servicePackageBean.packageName));
            payParameterBean.setSubject(Utils.isBlankString(findServiceDetailBean.serviceName) + " " + Utils.isBlankString(servicePackageBean.packageName));// 商品名称
            payParameterBean.setOut_trade_no(savaOrderSuccessResult.data.paymentBillNo);// 订单号
            payParameterBean.setTotal_amount(Utils.doubleToString(servicePackageBean.price));
            payParameterBean.setProduct_code(PayConstant.QUICK_MSECURITY_PAY);
            PayNewHelper.getInstance().init(mActivity, payHandler, payParameterBean);
            PayNewHelper.getInstance().initAlipayConfig(chargeType, savaOrderSuccessResult.data.orderRecordId);
        } else if (chargeType == PayConstant.weixin) {
            PayNewHelper.getInstance().init(mActivity);
            PayNewHelper.getInstance().initAlipayConfig(chargeType, savaOrderSuccessResult.data.orderRecordId);
        }
    }


    /**
     * 更改订单支付状态
     */
    private void doHttpUpdateProcessStatus() {
        // Reached only from the success branches: WXPayCodeEvent errCode 0 or resultStatus "9000".
        // The success toast and the pay helper teardown happen before the status request is sent.
        ToastUtil.makeShortToast(mActivity, "支付成功");
        payHandler = null;
        PayNewHelper.getInstance().ondestory();
        Map<String, String> map = new HashMap<String, String>();
        // Repay mode updates the order passed in the intent; new-order mode updates the one
        // created by doHttpSavaOrderRecord.
        if (isGotoPay) {
            map.put("orderRecordId", myOrderRecordDetailBean.id);
        } else {
            map.put("orderRecordId", savaOrderSuccessResult.data.orderRecordId);
        }
        map.put("verbId", "updateProcessStatus");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
        @SuppressWarnings("unchecked")
        HttpsGetDataTask httsTask = new HttpsGetDataTask(httpUrl, map, this) {
            protected void onPreExecute() {

            }

            protected void onPostExecute(String result) {
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        String flag = jsonObj.getString("flag");
                        // Unlike the other requests here, a flag of "1" shows the server's "err"
                        // text.
                        if ("1".equals(flag)) {
                            ToastUtil.makeShortToast(mActivity, jsonObj.getString("err"));
                        } else {
                            // Repay mode posts PaySuccessEvent on EventBus for subscribers and
                            // closes; new-order mode opens the order details through payDoResult.
                            if (isGotoPay) {
                                EventBus.getDefault().post(new PaySuccessEvent());
                                finish();
                            } else {
                                payDoResult();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        httsTask.execute();
    }

    /**
     * 判断是否空
     */
    private boolean judgeSummitData() {
        // Validates the visible text, not the beans. Checks run in a fixed order, so only the
        // first empty field is reported, and the description is required as well.
        String service_object = service_object_tv.getText().toString();
        String service_address = service_address_tv.getText().toString();
        String service_hsp = service_hsp_tv.getText().toString();
        String describe = describe_et.getText().toString();

        if (TextUtils.isEmpty(service_object)) {
            ToastUtil.makeShortToast(mActivity, "服务对象不能为空");
            return false;
        } else if (TextUtils.isEmpty(service_address)) {
            ToastUtil.makeShortToast(mActivity, "服务地址不能为空");
            return false;
        } else if (TextUtils.isEmpty(service_hsp)) {
            ToastUtil.makeShortToast(mActivity, "服务机构不能为空");
            return false;
        } else if (TextUtils.isEmpty(describe)) {
            ToastUtil.makeShortToast(mActivity, "疾病描述或身体状况不能为空");
            return false;
        }

        return true;
    }

    /**
     * 获取我的服务地址
     */
    private void doHttpGetServiceHspList() {
        // Fetches the user's saved service addresses (verb findServiceAddressList) with empty
        // paging values and opens the address picker on success.
        Map<String, String> map = new HashMap<String, String>();
        map.put("securityId", getUserInfo().getUserId());
        map.put("pageSize", "");
        map.put("pageNo", "");
        map.put("verbId", "findServiceAddressList");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/serviceAddress.do";
        @SuppressWarnings("unchecked")
        HttpsGetDataTask httsTask = new HttpsGetDataTask(httpUrl, map, this) {
            protected void onPreExecute() {
                startProgressDialog();
            }

            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        String flag = jsonObj.getString("flag");
                        if ("1".equals(flag)) {
                        } else {
                            maddressDataList.clear();
                            FindServiceAddressListResult findServiceAddressListResult = JsonUtils.fromJson(result, FindServiceAddressListResult.class);
                            if (!ListUtils.isEmpty(findServiceAddressListResult.data)) {
                                maddressDataList.addAll(findServiceAddressListResult.data);
                            }
                            // The picker opens even when the list is empty, so its add button is
                            // still reachable.
                            setAddressData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        httsTask.execute();
    }

    private void setAddressData() {
        // The dialog receives the current address id so it can mark the current choice; the id is
        // empty before any address is picked.
        String itemCode;
        if (myServiceAddressBean == null) {
            itemCode = "";
        } else {
            itemCode = myServiceAddressBean.id;
        }
        common_Dialog_ServiceAddress = new Common_Dialog_ServiceAddress(mActivity, itemCode, maddressDataList, new BaseDialogClickListener() {
            @Override
            public void onDialogItemClick(View v, Object tag) {
                // Adding an address starts a separate screen with "ADD"; the open dialog keeps the
                // list it was given, and the next tap on the address label fetches the list again.
                if (v.getId() == R.id.add_address_bt) {
                    Intent intent = new Intent(mActivity, AddEditMyServiceAddressActivity.class);
                    intent.putExtra("tag_text", "ADD");
                    startActivity(intent);
                }
            }
        }, new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final MyServiceAddressBean item = (MyServiceAddressBean) adapter.getItem(position);

                // The bean is stored right away; judgeServiceAddress then decides whether the
                // label updates at once or only after confirmation.
                myServiceAddressBean = item;
                judgeServiceAddress(item);
            }
        });
        common_Dialog_ServiceAddress.show();
    }

    /**
     * The district to compare against is the detail's commConfigLocationId3 when non-empty,
     * otherwise the selected institution's. With neither, any address is accepted.
     */
    private void judgeServiceAddress(final MyServiceAddressBean item) {
        // The picker is dismissed before any confirmation; its instance is kept so "reset_tv" can
        // show it again.
        common_Dialog_ServiceAddress.dismiss();
        String commConfigLocationId3 = "";
        if (!TextUtils.isEmpty(findServiceDetailBean.commConfigLocationId3)) {
            commConfigLocationId3 = findServiceDetailBean.commConfigLocationId3;
        } else {
            if (hspListBean != null) {
                commConfigLocationId3 = hspListBean.commConfigLocationId3;
            }
        }

        if (TextUtils.isEmpty(commConfigLocationId3)) {
            service_address_tv.setText(item.cityName + " " + item.areaName + " " + item.townName + " " + item.address);
        } else {
            // Example: the district id is "D1". An address whose areaId is "D1" is applied
            // directly, while areaId "D2" opens the confirmation dialog, where "summit_tv" applies
            // it and "reset_tv" reopens the picker.
            if (item.areaId.equals(commConfigLocationId3)) {
                service_address_tv.setText(item.cityName + " " + item.areaName + " " + item.townName + " " + item.address);
            } else {
                Common_Dialog_Public01 common_dialog_public01 = new Common_Dialog_Public01(mActivity, "提示", "您选择的地址与服务机构不在一个区（县），您确定要选择这个地址吗？", "重新设置", "确认", new BaseDialogClickListener() {
                    @Override
                    public void onDialogItemClick(View v, Object tag) {
                        if (v.getId() == R.id.summit_tv) {
                            service_address_tv.setText(item.cityName + " " + item.areaName + " " + item.townName + " " + item.address);
                            common_Dialog_ServiceAddress.dismiss();
                        }
                        if (v.getId() == R.id.reset_tv) {
                            common_Dialog_ServiceAddress.show();
                        }
                    }
                });
                common_dialog_public01.show();
            }
        }
    }

    /**
     * 选择服务机构
     */
    private void setSelectHsp() {
        // Passes the current institution id so the dialog can mark it; the id is empty before any
        // institution is chosen.
        String hspcode;
        if (hspListBean == null) {
            hspcode = "";
        } else {
            hspcode = hspListBean.hspConfigBaseinfoId;
        }
        common_dialog_serviceHsp = new Common_Dialog_ServiceHsp(mActivity, hspcode, hspList, new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The picked institution replaces hspListBean before the check, so the saved order
                // uses it even when the label still waits for confirmation.
                hspListBean = (HspListBean) adapter.getItem(position);

                judgeServiceHsp();
            }
        });
        common_dialog_serviceHsp.show();
    }

    private void judgeServiceHsp() {
        common_dialog_serviceHsp.dismiss();
        // With no address chosen there is nothing to compare, so the name is applied directly.
        // Otherwise the address's areaId must equal the institution's commConfigLocationId3, or
        // the same confirmation dialog is shown.
        if (myServiceAddressBean == null) {
            service_hsp_tv.setText(hspListBean.hspConfigBaseinfoName);
        } else {
            if (myServiceAddressBean.areaId.equals(hspListBean.commConfigLocationId3)) {
                service_hsp_tv.setText(hspListBean.hspConfigBaseinfoName);
            } else {
                Common_Dialog_Public01 common_dialog_public01 = new Common_Dialog_Public01(mActivity, "提示", "您选择的地址与服务机构不在一个区（县），您确定要选择这个地址吗？", "重新设置", "确认", new BaseDialogClickListener() {
                    @Override
                    public void onDialogItemClick(View v, Object tag) {
                        if (v.getId() == R.id.summit_tv) {
                            service_hsp_tv.setText(hspListBean.hspConfigBaseinfoName);
                            common_dialog_serviceHsp.dismiss();
                        }
                        if (v.getId() == R.id.reset_tv) {
                            common_dialog_serviceHsp.show();
                        }
                    }
                });
                common_dialog_public01.show();
            }
        }
    }

    /**
     * 获取常用就诊人
     */
    private void doHttpGetCommonPatientList() {
        // Fetches the user's common patients (verb getCommonPatient) and opens the patient picker
        // with the logged-in user prepended.
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "getCommonPatient");
        map.put("phoneUserId", getUserInfo().getUserId());
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";
        HttpsGetDataTask httsTask = new HttpsGetDataTask(httpUrl, map, this) {
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String paramResult) {
                stopProgressDialog();
                if (!StringUtil.isEmpty(paramResult)) {
                    try {
                        JSONObject jsonObj = new JSONObject(paramResult);
                        String flag = jsonObj.getString("flag");
                        if ("1".equals(flag)) {
                            ToastUtil.makeShortToast(mActivity, jsonObj.getString("err"));
                        } else {
                            // Preselects by id number: the chosen patient's when one exists,
                            // otherwise the logged-in user's own, which matches the "本人" entry
                            // added below.
                            String code;
                            if (commonPatientBean == null) {
                                code = getUserInfo().getIdNo();
                            } else {
                                code = commonPatientBean.getIdNo();
                            }
                            mDataList.clear();
                            GetCommonPatientResult getCommonPatientResult = JsonUtils.fromJson(paramResult, GetCommonPatientResult.class);
                            if (!ListUtils.isEmpty(getCommonPatientResult.data)) {
                                mDataList.addAll(getCommonPatientResult.data);
                            }

                            // The logged-in user is synthesized as a patient and inserted at index
                            // 0, so the picker always has at least one entry even when the server
                            // returns none.
                            CommonPatientBean c = new CommonPatientBean();
                            c.setId(getUserInfo().getUserId());
                            c.setUserId(getUserInfo().getUserId());
                            c.setSecurityUserBaseinfoId(getUserInfo().getSecurityUserBaseinfoId());
                            c.setName(getUserInfo().getName());
                            c.setIdNo(getUserInfo().getIdNo());
                            c.setMobelPhone(getUserInfo().getMobileTel());
                            c.setSexName(getUserInfo().getCommConfigSexName());
                            c.setRelationshipName("本人");
                            mDataList.add(0, c);
                            common_Dialog_ServiceObject = new Common_Dialog_ServiceObject(mActivity, code, mDataList, new BaseDialogClickListener() {
                                @Override
                                public void onDialogItemClick(View v, Object tag) {
                                    // A new patient is added on a separate screen; it appears the
                                    // next time the label is tapped and the list is fetched again.
                                    if (v.getId() == R.id.add_bt) {
                                        Intent intent = new Intent(mActivity, CommonPatientAddActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }, new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    CommonPatientBean item = (CommonPatientBean) adapter.getItem(position);

                                    // Choosing a patient sets both the bean used by
                                    // doHttpSavaOrderRecord and the label checked by
                                    // judgeSummitData.
                                    commonPatientBean = item;
                                    service_object_tv.setText(commonPatientBean.getName());
                                    common_Dialog_ServiceObject.dismiss();
                                }
                            });
                            common_Dialog_ServiceObject.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        httsTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Clearing payHandler and tearing down the pay
        // helper mirror what doHttpUpdateProcessStatus does on success.
        EventBus.getDefault().unregister(this);
        payHandler = null;
        PayNewHelper.getInstance().ondestory();
    }


    /**
     * EventBus delivers this on the UI thread by its method name. errCode 0 leads to the status
     * update. -1 and -2 are handled the same way: repay mode just closes, and new-order mode opens
     * the saved order's details. Any other code is ignored.
     */
    public void onEventMainThread(WXPayCodeEvent event) {
        if (isGotoPay) {
            if (event.errCode == 0) {
                doHttpUpdateProcessStatus();
            } else if (event.errCode == -1) {
                ToastUtil.makeShortToast(mActivity, "支付失败，请去我的订单进行支付");
                finish();
            } else if (event.errCode == -2) {
                ToastUtil.makeShortToast(mActivity, "支付失败，请去我的订单进行支付");
                finish();
            }
        } else {
            if (event.errCode == 0) {
                doHttpUpdateProcessStatus();
            } else if (event.errCode == -1) {
                ToastUtil.makeShortToast(mActivity, "支付失败，请去我的订单进行支付");
                payDoResult();
            } else if (event.errCode == -2) {
                ToastUtil.makeShortToast(mActivity, "支付失败，请去我的订单进行支付");
                payDoResult();
            }
        }
    }

    /**
     * Both pay buttons share one flow: validate, set chargeType, then pay the existing order
     * (repay), save a new order (first attempt), or reuse the saved order. For example, a first
     * zhifubao tap saves and pays; a later weixin tap, after onResume re-enables the buttons,
     * reuses savaOrderSuccessResult with the new chargeType.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.backImg) //返回
            {
                finish();
            } else if (viewId == R.id.service_hsp_tv) //服务机构，点击不做处理
            {
            } else if (viewId == R.id.service_object_tv) //服务对象
            {
                doHttpGetCommonPatientList();
            } else if (viewId == R.id.service_address_tv) //服务地址
            {
                doHttpGetServiceHspList();
            } else if (viewId == R.id.weixin_tv) //微信支付
            {
                if (judgeSummitData()) {
                    chargeType = PayConstant.weixin;
                    if (isGotoPay) {
                        setPayParameter();
                    } else {
                        if (savaOrderSuccessResult == null) {
                            doHttpSavaOrderRecord();
                        } else {
                            setPayTypeData();
                        }
                    }
                }
            } else if (viewId == R.id.zhifubao_tv) //支付宝支付
            {
                if (judgeSummitData()) {
                    chargeType = PayConstant.zhifubao;
                    if (isGotoPay) {
                        setPayParameter();
                    } else {
                        if (savaOrderSuccessResult == null) {
                            doHttpSavaOrderRecord();
                        } else {
                            setPayTypeData();
                        }
                    }
                }
            }
        }
    };

    /**
     * 跳转到订单详情页面
     */
    private void payDoResult() {
        // Requires savaOrderSuccessResult to be set, so it is called only in new-order mode after
        // a save. It calls systemApplcation.backToMain(), then opens MyOrderDetailsActivity with
        // "TAG_BOOLEAN" true and the record id as "tag_text".
        systemApplcation.backToMain();
        Intent intent = new Intent(mActivity, MyOrderDetailsActivity.class);
        intent.putExtra("TAG_BOOLEAN", true);
        intent.putExtra("tag_text", savaOrderSuccessResult.data.orderRecordId);
        startActivity(intent);
    }

    /**
     * PayNewHelper receives this handler only in the zhifubao branches, so only those payments
     * report here. The message obj is cast to a string map and wrapped in PayResult. Any message
     * other than 101 is ignored.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101: // 支付宝支付结果
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (isGotoPay) {
                        // Failure handling matches onEventMainThread: repay mode closes, while
                        // new-order mode opens the saved order's details after the toast.
                        if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
                            doHttpUpdateProcessStatus();
                        } else {
                            ToastUtil.makeShortToast(mActivity, "支付失败，请去我的订单进行支付");
                            finish();
                        }
                    } else {
                        if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
                            doHttpUpdateProcessStatus();
                        } else {
                            ToastUtil.makeShortToast(mActivity, "支付失败，请去我的订单进行支付");
                            payDoResult();
                        }
                    }
                    break;
            }
        }
    };

}
