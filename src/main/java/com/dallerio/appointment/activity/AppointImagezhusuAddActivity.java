package com.dallerio.appointment.activity;

/**
 * 预约单详情中“添加主诉”，与预约成功后的添加主诉页面相同
 */
public class AppointImagezhusuAddActivity extends AppointImageAddActivity {
}
