/*
 * Screen where a user writes a consultation to one doctor, chooses who it is for (themselves or a
 * family member), attaches pictures, and browses their earlier consultations with that doctor. The
 * form sits in a header above a paged, pull-to-refresh history list, and a member picker slides in
 * over it with a dimmed backdrop. onCreate checks the doctor id, builds the views, then loads the
 * family members and the first history page. Submitting either sends the consultation directly or
 * first uploads the pending pictures, maps the upload results into the request, and on success
 * opens the detail screen. Broadcasts and EventBus events keep the history list current while the
 * screen is open.
 */
package com.dallerio.communityhealthservice.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.AskCreateMemberAdapter;
import com.dallerio.communityhealthservice.adapter.ResidentAskListAdapter;
import com.dallerio.communityhealthservice.adapter.UpImgAdapter;
import com.dallerio.communityhealthservice.bean.AskItemStatusChangeEvent;
import com.dallerio.communityhealthservice.bean.AskListItemBean;
import com.dallerio.communityhealthservice.bean.AskListItemBeanResult;
import com.dallerio.communityhealthservice.bean.CommonResult;
import com.dallerio.communityhealthservice.bean.FamilyMemberBean;
import com.dallerio.communityhealthservice.bean.FamilyMemberListResult;
import com.dallerio.communityhealthservice.bean.IsExistHealthCardFlag;
import com.dallerio.communityhealthservice.bean.MessageItemBean;
import com.dallerio.util.DisplayUtil;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.upyuntools.UpYunListTool;
import com.dallerio.util.upyuntools.UpYunResult;
import com.dallerio.util.upyuntools.UpyunImageListListener;
import com.dallerio.view.animview.AnimLinearLayout;
import com.dallerio.view.animview.AnimScrollListener;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Submit;
import com.dallerio.view.upimg.TakeAndGetPictureDialog;
import com.dallerio.view.upimg.UpImgHelper;
import com.dallerio.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 我要咨询界面
 */
public class AskCreateActivity extends ActivitySupport implements XListView.IXListViewListener {
    public static final String ASK_DOCTOR_ID_KEY = "ASK_DOCTOR_ID_KEY";

    /**
     * The activity itself, used as the Context for adapters, dialogs, network tasks and intents.
     */
    private AskCreateActivity mContext;
    /**
     * 获取当前用户的ID
     */
    private String userId;
    /**
     * 返回键
     */
    private ImageButton back_img;
    /**
     * 标题
     */
    private TextView title_tv;
    /**
     * 我要咨询
     */
    private TextView ask_tv;
    /**
     * 图片选择
     */
    private GridView upimg_noscrollgridview;
    /**
     * 咨询对象信息
     */
    private TextView memberName, memberAge;
    private ImageView memberSexImage;
    /**
     * Xlistview控件
     */
    private XListView converList;
    /**
     * header
     */
    private View mHeaderView;
    /**
     * Arrow in the member row; the scroll listener marks it selected while the picker is more than
     * half open.
     */
    private ImageView arrowView;
    /**
     * Consultation text from the header; an empty value blocks submission, otherwise it is sent as
     * "content".
     */
    private EditText contentET;
    private LinearLayout memberContainer;
    /**
     * Created each time the add-picture cell is tapped and kept so the permission result for
     * request 23 can call seturl on it.
     */
    private TakeAndGetPictureDialog takeAndGetPictureDialog;
    /*****
     * 上传图片
     ****/
    private final ArrayList<String> imgUrls = new ArrayList<String>();

    /**
     * Thumbnail URLs of the first three uploaded pictures, sent as picUrl1..3; empty strings when
     * there are no pictures.
     */
    private String savepath1 = "";
    private String savepath2 = "";
    private String savepath3 = "";
    /**
     * Picture tips paired with savepath1..3 by upload order and sent as picTip1..3.
     */
    private String savePicTip1 = "";
    private String savePicTip2 = "";
    private String savePicTip3 = "";
    //医生ID
    private String doctorId;
    /**
     * Read from the "TAG_TEXT_ONE" extra and used only as "doctorName" when submitting.
     */
    private String doctorName;

    /**
     * 咨询人相关字段
     **/
    private String sex;
    /**
     * Together with userId and sex, read from the "userInfo" preferences and used to build the
     * default member representing the user.
     */
    private String name;

    /**
     * Preferences the user id, sex and name are read from; only set when a doctor id is present.
     */
    private SharedPreferences share;

    /**
     * Member picker data; each successful load puts the member current at that moment at index 0,
     * followed by the server's family members.
     */
    private List<FamilyMemberBean> memberListDatas = new ArrayList<FamilyMemberBean>();
    /**
     * History rows behind mAdapter; refresh replaces them, load-more appends.
     */
    private List<AskListItemBean> askList = new ArrayList<AskListItemBean>();
    /**
     * Member the consultation is for; starts as the user and is replaced by a picker selection.
     * Its memberId and name become residentId and residentName.
     */
    private FamilyMemberBean currentMemeber;

    //咨询对象Adapter
    private AskCreateMemberAdapter memberAdapter;
    /**
     * Member picker list, placed inside listviewContainer.
     */
    private ListView listview;
    /**
     * Sliding picker panel driven by scrollY: 0 means fully shown, a value at or above its height
     * means hidden.
     */
    private AnimLinearLayout listviewContainer;
    /**
     * Backdrop behind the picker whose alpha follows the panel; it only becomes clickable once the
     * panel finishes opening.
     */
    private View animbgview;

    //问诊记录Adapter
    private ResidentAskListAdapter mAdapter;

    /**
     * Offset of the first history record requested. 0 means a refresh that replaces the list; each
     * load-more adds 20, so two load-mores request offset 40.
     */
    private int currentNo = 0;
    /**
     * Whether the last history page returned any rows; passed to setCanLoading.
     */
    private boolean enableLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_create_activity_lay);
        // Registered before the doctor id check because onDestroy unregisters from EventBus
        // unconditionally.
        EventBus.getDefault().register(this);
        // 得到上下文
        mContext = AskCreateActivity.this;

        // The doctor id comes from the "tag_text" extra; without it the screen finishes and none
        // of the views or requests below are set up.
        doctorId = getIntent().getStringExtra("tag_text");
        doctorName = getIntent().getStringExtra("TAG_TEXT_ONE");

        if (TextUtils.isEmpty(doctorId)) {
            ToastUtil.makeShortToast(this, "数据异常");
            finish();
        } else {
            share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            userId = share.getString("userId", "");
            sex = share.getString("connConfigSexName", "");
            name = share.getString("name", "");

            // initView must run first because initListener, initAnim and initDate use the views it
            // finds.
            initView();

            initListener();

            // 初始化上传
            UpImgHelper.getInstance().initalize(this, 3, 800);
            // The header has to be inflated before initDate, which wires the grid and member row
            // and fills memberName, memberAge and memberSexImage from it.
            addHeaderPictrue();
            initDate();

            //问诊记录的一些处理
            doHttpAskGetAsk();
            // The receiver is only registered in this branch, and onDestroy checks the same doctor
            // id condition before unregistering.
            mContext.registerReceiver(mReceiver, new IntentFilter(Utils.getMessageBroadCastString("TYPE_ASK")));
        }
    }

    /**
     * Attaches adapters and listeners, hides the picker, builds the default member, starts the
     * member request and configures the history list.
     */
    private void initDate() {
        upimgAdapter = new UpImgAdapter(mContext, MyOnClickListener);
        upimg_noscrollgridview.setAdapter(upimgAdapter);
        memberAdapter = new AskCreateMemberAdapter(mContext, memberListDatas);
        View footView = LayoutInflater.from(mContext).inflate(R.layout.ask_create_member_footer, null);
        footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dipTopx(mContext, 43)));
        listview.setAdapter(memberAdapter);
        memberContainer.setOnClickListener(MyOnClickListener);
        listview.setOnItemClickListener(myOnItemClickListener);
        initAnim();
        // The default member stands for the user: memberId equals userId, so consulting for
        // oneself sends the user id as residentId.
        currentMemeber = new FamilyMemberBean();
        currentMemeber.address = "";
        currentMemeber.areaName = "";
        currentMemeber.headUrl = "";
        currentMemeber.idCard = "";
        currentMemeber.linkPhone = "";
        currentMemeber.memberId = userId;
        currentMemeber.name = name;
        currentMemeber.relationName = "";
        currentMemeber.userId = userId;
        currentMemeber.sex = sex;
        currentMemeber.birthDay = getUserInfo().getBirthday();
        // Shows the user in the member row before the family list arrives.
        updateUIByCurrentMemeber();
        doHttpGetFamilyMember();

        //问诊记录部分的处理
        mAdapter = new ResidentAskListAdapter(mContext, askList, MyOnClickListener);
        converList.setAdapter(mAdapter);
        // Both pull directions are enabled here; load-more is later switched by setCanLoading from
        // each page result.
        converList.setPullLoadEnable(true);
        converList.setPullRefreshEnable(true);
        converList.setXListViewListener(this);

        // 处理列表子项的点击事件
        converList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                AskListItemBean item = (AskListItemBean) converList.getItemAtPosition(position);
                if (item != null) {
                    Intent intent = new Intent(mContext, AskDetailActivity.class);
                    intent.putExtra("tag_text", item.askId);
                    mContext.startActivity(intent);
                    // An unread status "0" is set to "1" locally so the row shows as read without
                    // reloading; this assumes status is not null.
                    if (item.status.equals("0")) {
                        item.status = "1";
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Requests one page of 20 consultations for this user and doctor, starting at currentNo, with
     * a progress dialog shown during the request.
     */
    private void doHttpAskGetAsk() {
        // 获取任务参数
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("verbId", "findAskList");
        paramMap.put("userId", userId);
        paramMap.put("pageSize", "20");
        paramMap.put("currentNo", currentNo + "");
        paramMap.put("doctorId", doctorId);
        paramMap.put("deviceType", "android");

        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do";
        // 发送请求
        new HttpsGetDataTask(httpUrl, paramMap, mContext) {

            // 任务执行之前
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            // 任务执行之后
            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                // Stops the list's refresh or loading indicator whatever the response holds.
                converList.stopRefreshAndLoading();
                // An empty response or a flag other than "0" leaves the list unchanged; parse
                // errors are printed and ignored.
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.getString("flag");
                        if ("0".equals(flag)) {
                            AskListItemBeanResult askListItemBeanResult = JsonUtils.fromJson(result, AskListItemBeanResult.class);
                            // Offset 0 replaces the list (refresh or first load); any other offset
                            // appends the page.
                            if (currentNo == 0) {
                                askList.clear();
                                askList.addAll(askListItemBeanResult.data);
                            } else {
                                askList.addAll(askListItemBeanResult.data);
                            }
                            // Load-more stays on while a page returns any rows. For example, pages
                            // of 20 and then 5 keep it on, and only a later empty page turns it
                            // off.
                            if (askListItemBeanResult.data.size() > 0) {
                                enableLoadMore = true;
                            } else {
                                enableLoadMore = false;
                            }
                            converList.setCanLoading(enableLoadMore);
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Loads the user's family members; hspId and pid come from the IsExistHealthCardFlag
     * singleton. It runs at startup and again after a member is added (request 101 with OK).
     */
    public void doHttpGetFamilyMember() {
        // 获取任务参数
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("verbId", "listFamilyMember");
        paramMap.put("userId", userId);
        paramMap.put("hspId", IsExistHealthCardFlag.getInstance().getIsExistFlag().hspConfigCode);
        paramMap.put("pid", IsExistHealthCardFlag.getInstance().getIsExistFlag().pid);
        paramMap.put("deviceType", "android");

        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/familyMember.do";
        // 发送请求
        new HttpsGetDataTask(httpUrl, paramMap, mContext) {

            // 任务执行之前
            @Override
            protected void onPreExecute() {
            }

            // 任务执行之后
            @Override
            protected void onPostExecute(String result) {
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.getString("flag");
                        if ("0".equals(flag)) {
                            FamilyMemberListResult familyMemberListResult = JsonUtils.fromJson(result, FamilyMemberListResult.class);
                            // Copies the server list before the shared list is cleared and
                            // rebuilt.
                            List<FamilyMemberBean> members = new ArrayList<FamilyMemberBean>(familyMemberListResult.data);
                            memberListDatas.clear();
                            // The member current when the response arrives is placed first, so the
                            // picker always starts with the selected entry.
                            memberListDatas.add(currentMemeber);
                            memberListDatas.addAll(members);
                            memberAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * 根据当前咨询对象更新界面
     */
    public void updateUIByCurrentMemeber() {
        // Any sex other than "男", including an empty one, shows the woman icon.
        if (currentMemeber != null) {
            memberName.setText(currentMemeber.name);
            if ("男".equals(currentMemeber.sex)) {
                memberSexImage.setImageResource(R.drawable.inquiry_man);
            } else {
                memberSexImage.setImageResource(R.drawable.inquiry_woman);
            }
            // birthDay is parsed with DATE_FORMAT_DATE and the result is passed as a string to
            // Utils.parseUserAge for the age text.
            memberAge.setText(Utils.parseUserAge(String.valueOf(TimeUtils.parseTime(currentMemeber.birthDay, TimeUtils.DATE_FORMAT_DATE))));
        }
    }

    @SuppressLint("NewApi")
    private void initAnim() {
        // Scrolls the panel down by the display height so the picker starts off-screen.
        listviewContainer.scrollTo(0, DisplayUtil.getDispalyHeight(mContext));
        listviewContainer.setAnimScrollListener(myAnimScrollListener);
        // setAlpha needs API 11; older devices get a transparent background colour instead.
        if (Build.VERSION.SDK_INT >= 11) {
            animbgview.setAlpha(0);
        } else {
            animbgview.setBackgroundColor(mContext.getResources().getColor(R.color.AllTransparent));
        }
    }

    /**
     * 弹出动画
     */
    public void showMemeberSelect() {
        // Below API 11 the backdrop cannot fade with alpha, so its colour is switched directly.
        if (Build.VERSION.SDK_INT < 11) {
            animbgview.setBackgroundColor(mContext.getResources().getColor(R.color.inquiry_memeber_bg));
        }
        // Animates scrollY from the panel height to 0, which slides the picker into view.
        listviewContainer.startBounceAnimY(listviewContainer.getHeight(), 0, 600);
        // The backdrop is not clickable during the animation; the scroll listener enables it only
        // when the panel stops at scrollY 0.
        animbgview.setOnClickListener(null);
        animbgview.setClickable(false);
    }

    /**
     * 隐藏动画
     */
    public void hideMemeberSelect() {
        if (Build.VERSION.SDK_INT < 11) {
            animbgview.setBackgroundColor(mContext.getResources().getColor(R.color.AllTransparent));
        }
        // Reverse of showMemeberSelect: scrollY goes from 0 to the height, and the backdrop stays
        // unclickable.
        listviewContainer.startBounceAnimY(0, listviewContainer.getHeight(), 600);
        animbgview.setOnClickListener(null);
        animbgview.setClickable(false);
    }

    private final AnimScrollListener myAnimScrollListener = new AnimScrollListener() {

        @SuppressLint("NewApi")
        @Override
        public void onAnimScroll(int scrollX, int scrollY, boolean isFinish) {
            // Opening fraction of the panel. For example, height 1000 and scrollY 250 give
            // (1000-250)/1000 = 0.75, and values within 0.02 of either end snap to 0 or 1.
            float alpha = ((float) (listviewContainer.getHeight() - scrollY)) * 1f / listviewContainer.getHeight();
            if (alpha <= 0.02f) {
                alpha = 0;
            } else if (alpha >= 0.98f) {
                alpha = 1;
            }
            if (Build.VERSION.SDK_INT >= 11) {
                animbgview.setAlpha(alpha);
            }
            // The arrow is flipped only when crossing the halfway point, so setSelected is not
            // called on every frame.
            if (alpha > 0.5f) {
                if (!arrowView.isSelected()) {
                    arrowView.setSelected(true);
                }
            } else {
                if (arrowView.isSelected()) {
                    arrowView.setSelected(false);
                }
            }

            // Closing by tapping the backdrop is allowed only once the panel has finished opening
            // fully.
            if (isFinish && scrollY == 0) {
                animbgview.setOnClickListener(MyOnClickListener);
                animbgview.setClickable(true);
            }
        }
    };


    /**
     * Uses the row id as the lookup position. An id of -1 with no item opens the add-member
     * screen; any other item becomes the current member and the picker closes.
     */
    private final AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FamilyMemberBean tempMemeber = (FamilyMemberBean) parent.getItemAtPosition((int) id);
            if (id == -1 && tempMemeber == null) {
                // 增加健康成员
                Intent intent = new Intent(mContext, FamilyMemberOperateActivity.class);
                // Request 101; an OK result reloads the member list in onActivityResult.
                startActivityForResult(intent, 101);
            } else if (tempMemeber != null) {
                currentMemeber = tempMemeber;
                updateUIByCurrentMemeber();
                hideMemeberSelect();
            }
        }
    };

    /**
     * 初始化控件
     */
    private void initView() {
        // Finds only views in the activity layout; the form views live in the list header and are
        // found in addHeaderPictrue.
        back_img = (ImageButton) findViewById(R.id.back_img);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("我要咨询");
        ask_tv = (TextView) findViewById(R.id.ask_tv);
        converList = (XListView) findViewById(R.id.converList);
        animbgview = findViewById(R.id.animbgview);
        listviewContainer = (AnimLinearLayout) findViewById(R.id.listviewContainer);
        listview = (ListView) findViewById(R.id.listview);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        back_img.setOnClickListener(MyOnClickListener);
        ask_tv.setOnClickListener(MyOnClickListener);
    }

    /**
     * 初始化控件点击事件
     */
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        // Shared by the toolbar, the form header, both adapters and the backdrop, so it branches
        // on the clicked view's id.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.memberContainer:// 选择咨询对象
                    // Toggles the picker only when it is fully shown or fully hidden; taps during
                    // an animation do nothing.
                    if (listviewContainer.getScrollY() == 0) {
                        hideMemeberSelect();
                    } else if (listviewContainer.getScrollY() >= listviewContainer.getHeight()) {
                        showMemeberSelect();
                    }
                    break;
                case R.id.back_img:// 关闭当前页面.
                    finish();
                    break;
                case R.id.ask_tv:
                    if (currentMemeber == null) {
                        ToastUtil.makeShortToast(AskCreateActivity.this, "请选择咨询对象");
                    } else if (TextUtils.isEmpty(contentET.getText().toString())) {
                        ToastUtil.makeShortToastUI(AskCreateActivity.this, "请输入咨询内容");
                    } else {
                        // Disabled to block duplicate submissions; it is re-enabled when the add
                        // request returns or the picture upload fails.
                        ask_tv.setEnabled(false);

                        // drr holds the pending picture paths; if there are any, they are uploaded
                        // first and the consultation is sent from the upload callback.
                        if (UpImgHelper.getInstance().drr.size() > 0) {
                            uploadPictures();
                        } else {
                            doHttpAskAddAsk();
                        }
                    }
                    break;
                case R.id.animbgview:
                    hideMemeberSelect();
                    break;
                case R.id.deleteBtn://删除问诊
                    // The row index comes from the view tag set by the adapter, and the askId is
                    // captured now for use after the confirmation dialog.
                    final int position = (Integer) v.getTag();
                    //问诊记录 删除问诊记录
                    final String askId = askList.get(position).askId;
                    Dialog dialog = new Common_Dialog_Submit(mContext, "是否确认删除该问诊记录？", new BaseDialogClickListener() {
                        @Override
                        public void onDialogItemClick(View view, Object callbackObject) {
                            // Only the dialog's submit button deletes the record.
                            if (view.getId() == R.id.dialog_submit) {
                                //删除问诊
                                doHttpAskDeleteAsk(askId, position);
                            }
                        }
                    });
                    dialog.show();
                    break;
                case R.id.upimg_image:
                    int index = (Integer) v.getTag();
                    // An index equal to the picture count is the trailing add cell; other indexes
                    // open that picture's operation screen with request 100, whose result goes to
                    // UpImgHelper.
                    if (index == UpImgHelper.getInstance().getSize()) {
                        takeAndGetPictureDialog = new TakeAndGetPictureDialog(mContext);
                        takeAndGetPictureDialog.show();
                    } else {
                        Intent intent = new Intent(mContext, AskPicOperateActivity.class);
                        intent.putExtra("PIC_INDEX_KEY", index);
                        startActivityForResult(intent, 100);
                    }
                    break;
            }
        }
    };

    /**
     * Deletes one consultation on the server and, if the flag is "0", removes the row at the index
     * captured when the delete button was tapped.
     */
    private void doHttpAskDeleteAsk(String askId, final int position) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("verbId", "deleteDoctorAsk");
        paramMap.put("askId", askId);
        paramMap.put("deviceType", "android");

        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do";
        // 发送请求
        new HttpsGetDataTask(httpUrl, paramMap, mContext) {
            // 任务执行之前
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            // 任务执行之后
            @Override
            protected void onPostExecute(String result) {

                stopProgressDialog();
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.getString("flag");
                        if ("0".equals(flag)) {
                            CommonResult result1 = JsonUtils.fromJson(result, CommonResult.class);
                            askList.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    // 发起问诊
    private void doHttpAskAddAsk() {
        // 获取任务参数
        Map<String, String> paramMap = new HashMap<String, String>();
        // residentId and residentName come from the current member; the three picture URL and tip
        // pairs are empty strings when nothing was uploaded.
        paramMap.put("verbId", "addDoctorAsk");
        paramMap.put("doctorId", doctorId);
        paramMap.put("userId", userId);
        paramMap.put("residentId", currentMemeber.memberId);
        paramMap.put("doctorName", doctorName);
        paramMap.put("residentName", currentMemeber.name);
        paramMap.put("content", contentET.getText().toString());
        paramMap.put("picUrl1", savepath1);
        paramMap.put("picTip1", savePicTip1);
        paramMap.put("picUrl2", savepath2);
        paramMap.put("picTip2", savePicTip2);
        paramMap.put("picUrl3", savepath3);
        paramMap.put("picTip3", savePicTip3);
        paramMap.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do";
        // 发送请求
        new HttpsGetDataTask(httpUrl, paramMap, mContext) {
            // 任务执行之前
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            // 任务执行之后
            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                // Re-enabled before the response is checked, so an empty or failed response also
                // allows another attempt.
                ask_tv.setEnabled(true);
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.getString("flag");
                        if ("0".equals(flag)) {
                            CommonResult commonResult = JsonUtils.fromJson(result, CommonResult.class);

                            // After success the pending pictures are cleared both here and in the
                            // UpImgHelper singleton, so they do not carry over to the next use of
                            // the picker.
                            savepath1 = "";
                            savepath2 = "";
                            savepath3 = "";
                            imgUrls.clear();
                            UpImgHelper.getInstance().drr.clear();
                            upimgAdapter.notifyDataSetChanged();

                            Intent intent = new Intent(AskCreateActivity.this, AskDetailActivity.class);
                            // The response data is passed to the detail screen as the new
                            // consultation's id, and this screen then closes.
                            intent.putExtra("tag_text", commonResult.data);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.makeShortToast(mContext, "提问失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    // 上传图片
    private void uploadPictures() {
        // Collects compressed paths for the non-empty pending pictures and uploads them in one
        // batch; the progress dialog stays up until the add request finishes.
        startProgressDialog();
        imgUrls.clear();
        for (String imgUrl : UpImgHelper.getInstance().drr) {
            if (!TextUtils.isEmpty(imgUrl)) {
                imgUrls.add(UpImgHelper.getInstance().getImageCompressPath(imgUrl));
            }
        }
        //批量上传
        new UpYunListTool(this, imgUrls, new UpyunImageListListener() {
            @Override
            public void onUpyunImageBack(boolean isUpTrue, ArrayList<UpYunResult> result) {
                // On failure the UI is updated through runOnUiThread and no consultation is sent.
                if (!isUpTrue) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopProgressDialog();
                            ask_tv.setEnabled(true);
                            ToastUtil.makeShortToast(mContext, "图片上传失败");
                        }
                    });
                    return;
                }
                // Clears the previous values, then maps results by order into the three slots. For
                // example, two results fill slots 1 and 2 and leave slot 3 empty; results beyond
                // the third are ignored.
                savepath1 = "";
                savepath2 = "";
                savepath3 = "";
                savePicTip1 = "";
                savePicTip2 = "";
                savePicTip3 = "";
                for (int i = 0; i < result.size() && i < 3; i++) {
                    UpYunResult upYunResult = result.get(i);
                    if (i == 0) {
                        savepath1 = upYunResult.thumbUrl;
                        savePicTip1 = upYunResult.picTip;
                    } else if (i == 1) {
                        savepath2 = upYunResult.thumbUrl;
                        savePicTip2 = upYunResult.picTip;
                    } else if (i == 2) {
                        savepath3 = upYunResult.thumbUrl;
                        savePicTip3 = upYunResult.picTip;
                    }
                }
                doHttpAskAddAsk();
            }
        }).doUpyunImage();
    }

    // 上传图片Adapter
    UpImgAdapter upimgAdapter;

    /**
     * Wraps the form in a vertical LinearLayout and adds it as the history list's header, so the
     * form scrolls together with the history.
     */
    private void addHeaderPictrue() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Inflated only once; later calls reuse the same header and the views found from it.
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(this).inflate(R.layout.ask_create_act, null);
            mHeaderView.setTag("mHeaderView");
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            arrowView = (ImageView) mHeaderView.findViewById(R.id.arrowView);
            memberName = (TextView) mHeaderView.findViewById(R.id.memberName);
            memberAge = (TextView) mHeaderView.findViewById(R.id.memberAge);
            memberSexImage = (ImageView) mHeaderView.findViewById(R.id.memberSexImage);
            memberContainer = (LinearLayout) mHeaderView.findViewById(R.id.memberContainer);
            contentET = (EditText) mHeaderView.findViewById(R.id.contentET);
            //图片选择View
            upimg_noscrollgridview = (GridView) mHeaderView.findViewById(R.id.upimg_noscrollgridview);
        }
        linearLayout.addView(mHeaderView);
        converList.addHeaderView(linearLayout);
    }

    /**
     * 下拉刷新 重新加载
     */
    @Override
    public void onRefresh() {
        currentNo = 0;
        doHttpAskGetAsk();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Advances by the page size of 20 sent in pageSize. For example, 0 becomes 20, and the
        // response is then appended.
        currentNo += 20;
        doHttpAskGetAsk();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result other than an OK for request 101 goes to UpImgHelper (camera, gallery and
        // the picture operation screen), then the grid is redrawn.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            doHttpGetFamilyMember();
        } else {
            UpImgHelper.getInstance().onUpImgActivityResult(mContext, requestCode, resultCode, data);
            upimgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 23:
                // For request 23, seturl is called only when the first permission is granted and
                // the picture dialog exists; otherwise a toast is shown.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && takeAndGetPictureDialog != null) {
                    takeAndGetPictureDialog.seturl();
                } else {
                    Toast.makeText(this, "CALL_PHONE Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * On a "TYPE_ASK" message broadcast carrying a MessageItemBean, reloads history at the current
     * offset; when currentNo is above 0, that page is appended rather than replacing the list.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Utils.getMessageBroadCastString(
                    "TYPE_ASK").equals(action)) {
                MessageItemBean paramsInfo = Utils.serializableGet(intent,
                        MessageItemBean.class);
                if (paramsInfo != null) {
                    doHttpAskGetAsk();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the condition under which onCreate registered the receiver.
        if (!TextUtils.isEmpty(doctorId)) {
            mContext.unregisterReceiver(mReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered by EventBus on the main thread; it updates the status of the first row with a
     * matching askId and stops there.
     */
    public void onEventMainThread(AskItemStatusChangeEvent event) {
        for (AskListItemBean askListItemBean : askList) {
            if (askListItemBean.askId.equals(event.askId)) {
                askListItemBean.status = event.status;
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
