package com.dallerio.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.TitleBean;
import com.dallerio.communityhealthservice.bean.PublishTimeModel;
import com.dallerio.util.Picasso.PicassoUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class Utils {

    /** 发布时间间隔超过 5 分钟才重新显示时间 */
    private static final long PUBLISH_TIME_INTERVAL = 5 * 60 * 1000;

    /**
     * 提示信息
     */
    public static void show(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * null 或 "null" 转为 ""，否则原样返回（用于显示）
     */
    public static String isBlankString(String str) {
        if (str == null || "null".equals(str)) {
            return "";
        }
        return str;
    }

    public static String nullStrToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean isAvailablePicassoUrl(String url) {
        return PicassoUtil.isAvailablePicassoUrl(url);
    }

    public static String getPicassoUrl(String url) {
        return PicassoUtil.getPicassoUrl(url);
    }

    /**
     * 当前应用在前台且界面未关闭
     */
    public static boolean isForeground(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == android.os.Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 日期选择框，选中后向 handler 发送 what=requestCode、obj=yyyy-MM-dd 的消息
     */
    public static void getDatePicker(Activity activity, Date date, final Handler handler, final int requestCode) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, month, dayOfMonth);
                Message msg = handler.obtainMessage(requestCode,
                        new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()));
                handler.sendMessage(msg);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 拨打电话
     */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 是否安装了某应用
     */
    public static boolean hasApplication(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 消息广播的 action
     */
    public static String getMessageBroadCastString(String type) {
        return "com.dallerio.message.broadcast." + type;
    }

    /**
     * 取 intent 中以类名为 key 的序列化对象
     */
    public static <T> T serializableGet(Intent intent, Class<T> clazz) {
        if (intent == null) {
            return null;
        }
        Serializable value = intent.getSerializableExtra(clazz.getName());
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    /**
     * 密码：6-16 位字母或数字
     */
    public static boolean isPasword(String password) {
        return password != null && Pattern.matches("^[A-Za-z0-9]{6,16}$", password);
    }

    /**
     * 手机号码
     */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null
                && Pattern.matches("^((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9])|(14[5,7])|(17[6-8]))\\d{8}$", mobile);
    }

    /**
     * 根据生日（yyyy-MM-dd 或毫秒数）计算年龄，无法解析返回 -1
     */
    public static int getUserAge(String birthDay) {
        long time = TimeUtils.parseTime(birthDay);
        if (time == 0) {
            return -1;
        }
        return ageOf(time);
    }

    /**
     * 默认头像：按性别（男/1、女/2）
     */
    public static int getDefaultLogoImage(int age, String sex) {
        return getDefaultLogoImageOne(sex);
    }

    public static int getDefaultLogoImageOne(String sex) {
        if ("女".equals(sex) || "2".equals(sex)) {
            return R.drawable.sex_woman_default;
        }
        return R.drawable.sex_man_default;
    }

    /**
     * 生日毫秒数转年龄文字，如 "30岁"
     */
    public static String parseUserAge(String birthTime) {
        long time;
        try {
            time = Long.parseLong(birthTime);
        } catch (Exception e) {
            return "";
        }
        if (time == 0) {
            return "";
        }
        return ageOf(time) + "岁";
    }

    /**
     * 性别（1/男、2/女）转文字，其他返回默认值
     */
    public static String parseUserSex(String sex, String defaultValue) {
        if ("1".equals(sex) || "男".equals(sex)) {
            return "男";
        }
        if ("2".equals(sex) || "女".equals(sex)) {
            return "女";
        }
        return defaultValue;
    }

    /**
     * 生日转 yyyy-MM-dd
     */
    public static String parseBirthday(String birthDay) {
        long time = TimeUtils.parseTime(birthDay);
        if (time == 0) {
            return "";
        }
        return TimeUtils.formatymd(time);
    }

    /**
     * 组装发布时间：与上一条相隔超过 5 分钟（或强制显示）才显示时间
     */
    public static void parsePublishTime(ArrayList<PublishTimeModel> list) {
        long last = 0;
        for (PublishTimeModel model : list) {
            if (model.isForceShow || Math.abs(model.timeValue - last) > PUBLISH_TIME_INTERVAL) {
                model.timeString = parsePublishTime(model.timeValue);
                last = model.timeValue;
            } else {
                model.timeString = "";
            }
        }
    }

    /**
     * 发布时间显示：今天 HH:mm，昨天 HH:mm，今年 MM-dd HH:mm，其他 yyyy-MM-dd HH:mm
     */
    public static String parsePublishTime(long time) {
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        if (now.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return "今天 " + hm;
            } else if (days == 1) {
                return "昨天 " + hm;
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 身份证号转年龄（按出生年份）
     */
    public static int IdNOToAge(String idNo) {
        if (idNo == null || (idNo.length() != 18 && idNo.length() != 15)) {
            return 0;
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        try {
            if (idNo.length() == 18) {
                return year - Integer.parseInt(idNo.substring(6, 10));
            }
            // 15位身份证只有两位出生年份(19xx)
            return year - (1900 + Integer.parseInt(idNo.substring(6, 8)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 金额保留两位小数
     */
    public static String doubleToString(String value) {
        try {
            return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * 十六进制串转字节数组
     */
    public static byte[] hex2byte(String hex) {
        if (hex == null) {
            return null;
        }
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * 数量显示，超过一千用 k 表示
     */
    public static String getNumberStringByKB(int number) {
        if (number < 1000) {
            return String.valueOf(number);
        }
        return new BigDecimal(number / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "k";
    }

    /**
     * 根据子项高度设置 ListView 高度（嵌套在 ScrollView 中时）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 用分隔符拼接字符串
     */
    public static String appendString(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * 首页资讯栏目（titleid 即 findHealthInfomationList 的 type）
     */
    public static List<TitleBean> getTitleBeanList() {
        String[] titles = {"健康资讯", "新闻动态", "通知公告", "疫情分析"};
        List<TitleBean> list = new ArrayList<TitleBean>();
        for (int i = 0; i < titles.length; i++) {
            TitleBean bean = new TitleBean();
            bean.titleid = String.valueOf(i + 1);
            bean.title = titles[i];
            list.add(bean);
        }
        return list;
    }

    /**
     * 指定长度的随机字母数字串
     */
    public static String getRandomStringByLength(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(base.charAt(random.nextInt(base.length())));
        }
        return sb.toString();
    }

    private static int ageOf(long birthTime) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthTime);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
