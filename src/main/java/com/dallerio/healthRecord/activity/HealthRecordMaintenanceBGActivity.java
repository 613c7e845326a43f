/*
 * Shows a user's blood glucose self-records as two swipeable pages, a data list and a trend view,
 * for a date range taken from the launching intent or defaulting to the last month. onCreate must
 * run initParam before initView, because initView reads the range and the starting page that
 * initParam fills in. Tab clicks, swipes and the page-settle callback keep the two tab labels
 * styled to match the visible page and record it in currentFragment. The "更多" popup opens the add
 * or delete screen for a result, and an OK result from either rebuilds this activity through
 * reloadActivity so the range and open tab carry over.
 */
package com.dallerio.healthRecord.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.NetWorkStatusBaseFragmentActivity;
import com.dallerio.basic.adapter.MyFrageStatePagerAdapter;
import com.dallerio.healthRecord.fragment.HealthRecordMaintenanceBGDataFragment;
import com.dallerio.healthRecord.fragment.HealthRecordMaintenanceBGTendFragment;
import com.dallerio.util.DateUtil;
import com.dallerio.util.NaNN;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 血糖自我维护
 */
public class HealthRecordMaintenanceBGActivity extends NetWorkStatusBaseFragmentActivity implements View.OnClickListener,Handler.Callback,ViewPager.OnPageChangeListener{
    /**
     * Request codes that tell onActivityResult which child screen returned; both trigger the same
     * reload on RESULT_OK.
     */
    private static final int DEL_REQUEST_CODE = 0;
    private static final int ADD_REQUEST_CODE = 1;

    private HealthRecordMaintenanceBGDataFragment dataFragment;
    private HealthRecordMaintenanceBGTendFragment tendFragment;
    /**
     * Page indices in the order fragmentList is filled: 0 is the data list, 1 is the trend page.
     */
    private final static int ONE = 0;
    private final static int TWO = 1;
    private FragmentManager fragmentManager;
    private ViewPager fragmentLayoutViewPager;
    private MyFrageStatePagerAdapter myFrageStatePagerAdapter;
    /**
     * Order matters: the adapter maps position 0 to dataFragment and 1 to tendFragment, matching
     * ONE and TWO.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private TextView dataListTextView;
    private TextView tendTextView;
    /**
     * Range bounds as "yyyy-MM-dd" strings; they are sent to the delete screen and put back into
     * the intent on reload.
     */
    private String startDate;
    private String endDate;

    private Handler handler;

    /**
     * Kept so a click on an item inside the popup can dismiss it before starting the next screen.
     */
    private PopupWindow menuPopup;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Index of the visible page; it is read from the intent at start and updated when a swipe
     * settles, so a reload reopens the same tab.
     */
    private int currentFragment = 0;

    /**
     * Public accessors for the active date range, which initParam fills before the pages are
     * created.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_record_maintenance_bg_activity);

        initNetworkView();
        initTitleInfo();
        initParam();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DEL_REQUEST_CODE:
                if(resultCode == RESULT_OK){
                    reloadActivity();
                }
                break;
            case ADD_REQUEST_CODE:
                if(resultCode == RESULT_OK){
                    reloadActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills in each bound separately: a non-null extra wins, otherwise startDate becomes one month
     * before now and endDate becomes now, both formatted with sdf.
     */
    private void initParam(){
        Date now = new Date();
        if(NaNN.isNotNull(getIntent().getStringExtra("startDate"))){
            startDate = getIntent().getStringExtra("startDate");
        }else {
            startDate = sdf.format(DateUtil.addMonths(now,-1));
        }
        if(NaNN.isNotNull(getIntent().getStringExtra("endDate"))){
            endDate = getIntent().getStringExtra("endDate");
        }else {
            endDate = sdf.format(now);
        }

        // Defaults to 0, the data list, when the intent carries no page index.
        currentFragment = getIntent().getIntExtra("currentFragment",0);

    }

    /**
     * Builds both fragments, attaches them to the pager and opens it on currentFragment, then
     * styles the tabs to match; a page index other than 0 or 1 leaves the tab styles untouched.
     */
    private void initView(){
        handler = new Handler(this);

        dataListTextView = (TextView) findViewById(R.id.dataListTextView);
        dataListTextView.setOnClickListener(this);
        tendTextView = (TextView) findViewById(R.id.tendTextView);
        tendTextView.setOnClickListener(this);

        dataFragment = new HealthRecordMaintenanceBGDataFragment();
        tendFragment = new HealthRecordMaintenanceBGTendFragment();

        fragmentList.add(dataFragment);
        fragmentList.add(tendFragment);

        fragmentLayoutViewPager = (ViewPager) findViewById(R.id.fragmentLayoutViewPager);
        // getSupportFragmentManager is fetched once and kept in the field.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        myFrageStatePagerAdapter = new MyFrageStatePagerAdapter(fragmentManager, fragmentList);
        fragmentLayoutViewPager.setAdapter(myFrageStatePagerAdapter);
        fragmentLayoutViewPager.setOnPageChangeListener(this);

        fragmentLayoutViewPager.setCurrentItem(currentFragment);

        switch (currentFragment) {
            case ONE:
                dataListTextView.setBackgroundColor(getResources().getColor(R.color.blue_theme_color));
                tendTextView.setBackgroundColor(getResources().getColor(R.color.white));
                dataListTextView.setTextAppearance(this,R.style.healthRecordTabSelectedTextStyle);
                tendTextView.setTextAppearance(this,R.style.healthRecordTabUnSelectedTextStyle);
                fragmentLayoutViewPager.setCurrentItem(0);
                break;
            case TWO:
                dataListTextView.setBackgroundColor(getResources().getColor(R.color.white));
                tendTextView.setBackgroundColor(getResources().getColor(R.color.blue_theme_color));
                dataListTextView.setTextAppearance(this,R.style.healthRecordTabUnSelectedTextStyle);
                tendTextView.setTextAppearance(this,R.style.healthRecordTabSelectedTextStyle);
                fragmentLayoutViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * backImg, functionTextview and title are inherited fields; the function text doubles as the
     * "更多" menu button.
     */
    private void initTitleInfo() {
        backImg = (ImageButton) findViewById(R.id.backImg);
        backImg.setOnClickListener(this);
        functionTextview = (TextView) findViewById(R.id.function_textview);
        functionTextview.setText("更多");
        functionTextview.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("血糖自我维护");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            // The add and delete ids belong to the popup's items, which morePopup wires to this
            // listener.
            case R.id.add:
                if(menuPopup != null){
                    menuPopup.dismiss();
                }

                intent = new Intent(HealthRecordMaintenanceBGActivity.this,HealthRecordMaintenanceBGAddActivity.class);
                startActivityForResult(intent,ADD_REQUEST_CODE);
                break;
            case R.id.backImg:
                finish();
                break;
            case R.id.function_textview:
                morePopup(v);
                break;
            case R.id.delete:
                if(menuPopup != null){
                    menuPopup.dismiss();
                }
                // Only the delete screen receives the current range, so it can work on the same
                // records.
                intent = new Intent(HealthRecordMaintenanceBGActivity.this,HealthRecordMaintenanceBGDelActivity.class);
                intent.putExtra("startDate",startDate);
                intent.putExtra("endDate",endDate);
                startActivityForResult(intent,DEL_REQUEST_CODE);
                break;
            case R.id.dataListTextView:
                //点击列表
                fragmentLayoutViewPager.setCurrentItem(0);
                break;
            case R.id.tendTextView:
                //点击走势
                fragmentLayoutViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {

        }
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (arg0 == 2) {
            int currentItem = fragmentLayoutViewPager.getCurrentItem();
            switch (currentItem) {
                case ONE:
                    dataListTextView.setBackgroundColor(getResources().getColor(R.color.blue_theme_color));
                    tendTextView.setBackgroundColor(getResources().getColor(R.color.white));
                    dataListTextView.setTextAppearance(this,R.style.healthRecordTabSelectedTextStyle);
                    tendTextView.setTextAppearance(this,R.style.healthRecordTabUnSelectedTextStyle);
                    // The pager is already heading to this page; the call keeps the position in
                    // step with the highlighted tab.
                    fragmentLayoutViewPager.setCurrentItem(0);
                    currentFragment = 0;
                    break;
                case TWO:
                    dataListTextView.setBackgroundColor(getResources().getColor(R.color.white));
                    tendTextView.setBackgroundColor(getResources().getColor(R.color.blue_theme_color));
                    dataListTextView.setTextAppearance(this,R.style.healthRecordTabUnSelectedTextStyle);
                    tendTextView.setTextAppearance(this,R.style.healthRecordTabSelectedTextStyle);
                    fragmentLayoutViewPager.setCurrentItem(1);
                    currentFragment = 1;
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    /**
     * A new popup is inflated on each press and replaces the stored one, using a third of the
     * screen width, for example 360 px on a 1080 px screen.
     */
    private void morePopup(View v){
        View popupView = LayoutInflater.from(this).inflate(R.layout.health_record_maintenance_menu_popupwindow,null);
        TextView addTv = (TextView) popupView.findViewById(R.id.add);
        TextView deleteTv = (TextView) popupView.findViewById(R.id.delete);
        addTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);

        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Passing true as the last argument makes the popup focusable, so it takes touches and the
        // back key while it is shown.
        menuPopup = new PopupWindow(popupView,width / 3, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        menuPopup.setOutsideTouchable(true);
        // An empty background drawable goes with setOutsideTouchable so that a touch outside the
        // popup dismisses it.
        menuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        menuPopup.showAsDropDown(v);
    }

    /**
     * Restarts this activity with its own intent so both pages reload their data for the same
     * range and tab; overridePendingTransition(0,0) after startActivity and again after finish
     * suppresses the open and close animations.
     */
    public void reloadActivity(){
        Intent intent = getIntent();
        intent.putExtra("startDate",startDate);
        intent.putExtra("endDate",endDate);
        intent.putExtra("currentFragment",currentFragment);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
        overridePendingTransition(0,0);
    }
}
