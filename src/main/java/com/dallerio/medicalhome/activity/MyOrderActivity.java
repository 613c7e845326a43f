/*
 * Shows the user's orders as five tab pages (all, awaiting payment, awaiting use, cancelled,
 * finished) that share one frame layout. onCreate reads the caller's TAG_BOOLEAN flag, binds
 * views, sets the title, wires listeners and opens page 0. Each radio button check maps the button
 * id to a page index and calls showFragment. showFragment creates each page's fragment once, adds
 * it to my_order_flay with its index as the string argument "tag_text", and from then on only
 * shows or hides it. The on-screen back button and the system back key both finish the activity,
 * first opening MedicalHomeActivity when the flag is set.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.FragmentActivitySupport;
import com.dallerio.medicalhome.fragment.AllOrderFragment;
import com.dallerio.medicalhome.fragment.CancleOrderFragment;
import com.dallerio.medicalhome.fragment.FinishOrderFragment;
import com.dallerio.medicalhome.fragment.PaymentOrderFragment;
import com.dallerio.medicalhome.fragment.PaymentedOrderFragment;

/**
 *我的订单
 */
public class MyOrderActivity extends FragmentActivitySupport {

    /**
     * Lets the anonymous listeners use this activity as the Intent context; it is set in onCreate
     * before any listener can fire.
     */
    private MyOrderActivity mActivity;

    private RadioGroup my_order_rg;            // 按钮组
    private RadioButton all_rb;          // 全部
    private RadioButton payment_rb;          // 待付款
    private RadioButton paymented_rb;          // 待消费
    private RadioButton cancle_rb; // 已取消
    private RadioButton finish_rb; // 已完成

    private FrameLayout my_order_flay;

    /**
     * True only when the caller passed TAG_BOOLEAN as true (a missing extra reads as false);
     * leaving the screen then also starts MedicalHomeActivity.
     */
    private boolean isTurnTo;
    /**
     * Fetched on the first showFragment call and reused after that.
     */
    private FragmentManager fragmentManager;
    /**
     * Each page field stays null until its tab is first shown, so null means "never added":
     * showFragment adds the fragment instead of showing it, and does not hide it.
     */
    private AllOrderFragment allOrderFragment;
    private PaymentOrderFragment paymentOrderFragment;
    private PaymentedOrderFragment paymentedOrderFragment;
    private CancleOrderFragment cancleOrderFragment;
    private FinishOrderFragment finishOrderFragment;


    /**
     * Page indices compared in showFragment's if/else chain and passed to each fragment as
     * "tag_text". They must stay distinct, and an index that matches none of them changes nothing.
     */
    private int all = 0;
    private int payment = 1;
    private int paymented = 2;
    private int cancle = 3;
    private int finish = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView's findViewById calls can find anything.
        setContentView(R.layout.my_order_activity_lay);
        mActivity = this;

        isTurnTo = getIntent().getBooleanExtra("TAG_BOOLEAN",false);

        // The order matters: initView assigns title and backImg, which initData and initListener
        // then use.
        initView();
        initData();
        initListener();

        // The first page is shown by a direct call rather than through the radio group listener.
        showFragment(all);
    }

    private void initView() {
        // title and backImg are inherited fields and are assigned here.
        title = (TextView) findViewById(R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        my_order_rg = (RadioGroup) findViewById(R.id.my_order_rg);
        all_rb = (RadioButton) findViewById(R.id.all_rb);
        payment_rb = (RadioButton) findViewById(R.id.payment_rb);
        paymented_rb = (RadioButton) findViewById(R.id.paymented_rb);
        cancle_rb= (RadioButton) findViewById(R.id.cancle_rb);
        finish_rb = (RadioButton) findViewById(R.id.finish_rb);
        my_order_flay = (FrameLayout) findViewById(R.id.my_order_flay);
    }

    private void initData() {
        title.setText("我的订单");
    }

    private void initListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches finish this activity; the flag only adds the launch of
                // MedicalHomeActivity before that.
                if (isTurnTo){
                    startActivity(new Intent(mActivity,MedicalHomeActivity.class));
                    finish();
                }else {
                    finish();
                }
            }
        });

        my_order_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // For example, checking payment_rb gives showFragment(1). An id not listed here is
                // ignored, so the current page stays visible.
                switch (checkedId){
                    case R.id.all_rb:
                        showFragment(all);
                        break;
                    case R.id.payment_rb:
                        showFragment(payment);
                        break;
                    case R.id.paymented_rb:
                        showFragment(paymented);
                        break;
                    case R.id.cancle_rb:
                        showFragment(cancle);
                        break;
                    case R.id.finish_rb:
                        showFragment(finish);
                        break;
                }
            }
        });
    }

    /**
     * Makes only the page for index visible in my_order_flay. For example, with index 2 on the
     * first visit, the all and payment fragments are hidden if they exist, a new
     * PaymentedOrderFragment gets tag_text "2" and is added, and the cancelled and finished
     * fragments are hidden if they exist. On a later visit with index 2, the same instance is
     * shown again, so its state is kept. Each add, show and hide is committed as its own
     * transaction.
     */
    private void showFragment(int index) {
        // Created lazily so that every branch below can use it.
        if (fragmentManager == null){
            fragmentManager = getSupportFragmentManager();
        }
        if (index == all){
            // The first visit creates and adds the fragment. Later visits reuse the instance kept
            // in the field.
            if (allOrderFragment == null){
                allOrderFragment = new AllOrderFragment();
                Bundle bundle = new Bundle();
                // The page index is passed as a string, here "0".
                bundle.putString("tag_text",""+index);
                allOrderFragment.setArguments(bundle);
                fragmentManager
                        .beginTransaction()
                        .add(R.id.my_order_flay,allOrderFragment)
                        .commit();
            }else {
                // show only makes the already added fragment visible again; it does not recreate
                // it.
                fragmentManager
                        .beginTransaction()
                        .show(allOrderFragment)
                        .commit();
            }
            // Only fragments that were already added are hidden; those still null were never added
            // to the frame.
            if (paymentOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(paymentOrderFragment)
                        .commit();
            }
            if (paymentedOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(paymentedOrderFragment)
                        .commit();
            }
            if (cancleOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(cancleOrderFragment)
                        .commit();
            }
            if (finishOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(finishOrderFragment)
                        .commit();
            }
        }else if (index == payment){
            // Each branch follows the same pattern: the target page is added or shown, and every
            // other non-null page is hidden.
            if (allOrderFragment != null){
                fragmentManager
                        .beginTransaction()
                        .hide(allOrderFragment)
                        .commit();
            }
            if (paymentOrderFragment == null){
                paymentOrderFragment = new PaymentOrderFragment();
                Bundle bundle = new Bundle();
                // Arguments are set before the add is committed, so the fragment has them when it
                // is attached.
                bundle.putString("tag_text",""+index);
                paymentOrderFragment.setArguments(bundle);
                fragmentManager
                        .beginTransaction()
                        .add(R.id.my_order_flay,paymentOrderFragment)
                        .commit();
            }else {
                fragmentManager
                        .beginTransaction()
                        .show(paymentOrderFragment)
                        .commit();
            }
            if (paymentedOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(paymentedOrderFragment)
                        .commit();
            }
            if (cancleOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(cancleOrderFragment)
                        .commit();
            }
            if (finishOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(finishOrderFragment)
                        .commit();
            }
        }else if (index == paymented){
            if (allOrderFragment != null){
                fragmentManager
                        .beginTransaction()
                        .hide(allOrderFragment)
                        .commit();
            }
            if (paymentOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(paymentOrderFragment)
                        .commit();
            }
            // Same lazy create-and-add as the other pages, with the tag "2".
            if (paymentedOrderFragment == null){
                paymentedOrderFragment = new PaymentedOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag_text",""+index);
                paymentedOrderFragment.setArguments(bundle);
                fragmentManager
                        .beginTransaction()
                        .add(R.id.my_order_flay,paymentedOrderFragment)
                        .commit();
            }else {
                fragmentManager
                        .beginTransaction()
                        .show(paymentedOrderFragment)
                        .commit();
            }
            if (cancleOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(cancleOrderFragment)
                        .commit();
            }
            if (finishOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(finishOrderFragment)
                        .commit();
            }
        }else if (index == cancle){
            if (allOrderFragment != null){
                fragmentManager
                        .beginTransaction()
                        .hide(allOrderFragment)
                        .commit();
            }
            if (paymentOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(paymentOrderFragment)
                        .commit();
            }
            if (paymentedOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(paymentedOrderFragment)
                        .commit();
            }
            // The cancelled page gets the tag "3".
            if (cancleOrderFragment == null){
                cancleOrderFragment = new CancleOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag_text",""+index);
                cancleOrderFragment.setArguments(bundle);
                fragmentManager
                        .beginTransaction()
                        .add(R.id.my_order_flay,cancleOrderFragment)
                        .commit();
            }else {
                fragmentManager
                        .beginTransaction()
                        .show(cancleOrderFragment)
                        .commit();
            }
            if (finishOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(finishOrderFragment)
                        .commit();
            }
        }else if (index == finish){
            if (allOrderFragment != null){
                fragmentManager
                        .beginTransaction()
                        .hide(allOrderFragment)
                        .commit();
            }
            if (paymentOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(paymentOrderFragment)
                        .commit();
            }
            if (paymentedOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(paymentedOrderFragment)
                        .commit();
            }
            if (cancleOrderFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .hide(cancleOrderFragment)
                        .commit();
            }
            // The finished page gets the tag "4"; it is the last page, so nothing is hidden after
            // it.
            if (finishOrderFragment == null){
                finishOrderFragment = new FinishOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag_text",""+index);
                finishOrderFragment.setArguments(bundle);
                fragmentManager
                        .beginTransaction()
                        .add(R.id.my_order_flay,finishOrderFragment)
                        .commit();
            }else {
                fragmentManager
                        .beginTransaction()
                        .show(finishOrderFragment)
                        .commit();
            }
        }
    }

    /**
     * Behaves like the on-screen back button, so both ways out go to the same place for the same
     * flag.
     */
    @Override
    public void onBackPressed() {
        if (isTurnTo){
            startActivity(new Intent(mActivity,MedicalHomeActivity.class));
            finish();
        }else {
            finish();
        }
    }

    /**
     * super is not called, so the fragment manager's state is not written to outState. After the
     * activity is recreated, the page fields start as null and showFragment builds the pages
     * again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }
}
