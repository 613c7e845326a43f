package com.dallerio.healthyConsumption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.healthyConsumption.activity.DrugInstructionActivity;
import com.dallerio.healthyConsumption.activity.HealthyConsumptionActivity;
import com.dallerio.healthyConsumption.activity.HealthyConsumptionTrendchartActivity;
import com.dallerio.healthyConsumption.activity.HospitalizationDetail;
import com.dallerio.healthyConsumption.activity.MedicalexpensesInvoiceListActivity;
import com.dallerio.healthyConsumption.activity.MedicalexpensesTotalActivity;
import com.dallerio.healthyConsumption.activity.MedicalexpensesTotalDetaileActivity;
import com.dallerio.healthyConsumption.activity.ZCYDrugInstructionActivity;
import com.dallerio.healthyConsumption.activity.ZCaoYDrugInstructionActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** 就诊费用 (medical expenses): the home menu's screen and every screen behind it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HealthyConsumptionJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @Before
    public void login() throws Exception {
        AppRun.loginAs("13700017001", "abc123", "钱七"); // registered by the first test, logged in again for each
    }

    // ---- helpers ----

    static ListView rows(final Activity a, int listId, final int n) throws Exception {
        final ListView lv = (ListView) a.findViewById(listId);
        AppRun.waitUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter ad = lv.getAdapter();
                return ad != null && ad.getCount() == n;
            }
        });
        return lv;
    }

    static List<String> row(ListView lv, int position) {
        return AppRun.texts(lv.getAdapter().getView(position, null, lv));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(final Activity a, final int id, final String text) throws Exception {
        AppRun.waitUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(a, id));
            }
        });
    }

    static void waitToast(final String text) throws Exception {
        AppRun.waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static Activity tap(Activity a, ListView lv, int position) {
        lv.performItemClick(null, position, position);
        return AppRun.next(a);
    }

    static List<Float> values(com.github.mikephil.charting.charts.Chart<?> chart, int set) {
        List<Float> out = new ArrayList<Float>();
        for (Entry e : chart.getData().getDataSets().get(set).getYVals()) {
            out.add(e.getVal());
        }
        return out;
    }

    /** Forgets the screens started so far (the login's home screen among them). */
    static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The menu's screen, moved to 2025 with the year popup. */
    static HealthyConsumptionActivity totals2025() throws Exception {
        HealthyConsumptionActivity totals = AppRun.launch(HealthyConsumptionActivity.class, null);
        waitText(totals, R.id.totalamount_txt, "0.00元"); // this year: nothing spent yet
        AppRun.click(totals, R.id.selectYearLayout);
        ViewGroup years = (ViewGroup) popup().getContentView().findViewById(R.id.popGroup);
        assertEquals(9, years.getChildCount());
        for (int i = 0; i < years.getChildCount(); i++) {
            if ("2025".equals(((TextView) years.getChildAt(i)).getText().toString())) {
                years.getChildAt(i).performClick();
            }
        }
        waitText(totals, R.id.totalamount_txt, "8511.50元");
        return totals;
    }

    static HealthyConsumptionTrendchartActivity trend(String category) throws Exception {
        HealthyConsumptionActivity totals = totals2025();
        AppRun.click(totals, "门诊".equals(category) ? R.id.outpatientdepartment_rl
                : "住院".equals(category) ? R.id.hospitalization_rl : R.id.physicalexamination_rl);
        return (HealthyConsumptionTrendchartActivity) AppRun.next(totals);
    }

    /** The inpatient one-day bill as the 住院 breakdown opens it (its 一日清单 row). */
    static HospitalizationDetail dayBill() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HospitalizationDetail.class);
        i.putExtra("hspId", "H001");
        i.putExtra("pid", "P10001");
        i.putExtra("type", "住院");
        i.putExtra("clinicId", "Z20250603001");
        i.putExtra("data", "2025-06-05");
        return (HospitalizationDetail) AppRun.follow(i);
    }

    // ---- the jobs ----

    /** The year's totals; the year popup picks another year; the chart page asks for the same resident. */
    @Test
    public void oneYearsTotals() throws Exception {
        HealthyConsumptionActivity totals = totals2025();
        assertEquals("2025年", text(totals, R.id.yearTextView));
        assertEquals("931.00元", text(totals, R.id.totaloutpatientamount_txt));
        assertEquals("318.60元", text(totals, R.id.outpatientpayment_txt));
        assertEquals("5230.00元", text(totals, R.id.hospitalizationinsurancepayment_txt));
        assertEquals("480.00元", text(totals, R.id.totalamountofphysicalexamination_txt));
        assertEquals("2189.10元", text(totals, R.id.personalpaymenttotalamount_txt));
        String url = shadowOf((WebView) totals.findViewById(R.id.chartView)).getLastLoadedUrl();
        assertTrue(url, url.contains("secId=" + totals.getUserInfo().getSecurityUserBaseinfoId() + "&date=2025"));
        String chart = new String(AppRun.get(url), "UTF-8"); // the chart page the web view loads: the year's figures
        assertTrue(chart, chart.contains("<td>931.00</td>") && chart.contains("<td>7100.50</td>") && chart.contains("<td>8511.50</td>"));
    }

    /** One category's trend (this year's visits and bar chart, three years' line), then another category. */
    @Test
    public void categoryTrendAndSwitching() throws Exception {
        HealthyConsumptionTrendchartActivity t = trend("门诊");
        ListView visits = rows(t, R.id.theyear_listview, 2);
        assertTrue(row(visits, 0).toString(), row(visits, 0).containsAll(java.util.Arrays.asList(
                "2025-03-12", "门诊费用:", "356.50元", "市第一人民医院")));
        assertEquals("[356.5, 574.5]", values((BarChart) t.findViewById(R.id.barChart), 0).toString());
        rows(t, R.id.threeyear_listview, 3);
        assertEquals("[1288.0, 615.0, 931.0]", values((LineChart) t.findViewById(R.id.healthy_lineChart), 0).toString());

        t.findViewById(R.id.healthy_rbtwo).performClick();
        assertEquals(View.VISIBLE, t.findViewById(R.id.sannian_ll).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.benniandu_ll).getVisibility());

        AppRun.click(t, R.id.type_rl);
        assertTrue(popup().getContentView().findViewById(R.id.zhuyuan_rl).performClick());
        assertEquals("住院", text(t, R.id.type_txt));
        visits = rows(t, R.id.theyear_listview, 1);
        assertTrue(row(visits, 0).toString(), row(visits, 0).contains("7100.50元"));
        final LineChart line = (LineChart) t.findViewById(R.id.healthy_lineChart);
        AppRun.waitUntil("the 住院 three years", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "[0.0, 0.0, 7100.5]".equals(values(line, 0).toString());
            }
        });
    }

    /** A visit's bills, for each of the year's visits. */
    @Test
    public void billsOfOneVisit() throws Exception {
        HealthyConsumptionTrendchartActivity t = trend("门诊");
        MedicalexpensesInvoiceListActivity bills = (MedicalexpensesInvoiceListActivity) tap(t, rows(t, R.id.theyear_listview, 2), 0);
        assertEquals("门诊费用明细", text(bills, R.id.title));
        ListView lv = rows(bills, R.id.invoce_listview, 1);
        assertTrue(row(lv, 0).toString(), row(lv, 0).containsAll(java.util.Arrays.asList(
                "开票日期：2025-03-12", "356.50元", "收据号：R2025031201", "收款人：李红")));

        ListView visits = rows(t, R.id.theyear_listview, 2);
        assertTrue(row(visits, 1).toString(), row(visits, 1).containsAll(java.util.Arrays.asList("2025-09-02", "574.50元", "市中医院")));
        bills = (MedicalexpensesInvoiceListActivity) tap(t, visits, 1);
        lv = rows(bills, R.id.invoce_listview, 1);
        assertTrue(row(lv, 0).toString(), row(lv, 0).containsAll(java.util.Arrays.asList(
                "开票日期：2025-09-02", "574.50元", "收据号：R2025090201", "收款人：赵静")));
    }

    /** A bill's breakdown, and the items of each of its classes. */
    @Test
    public void billBreakdownAndClassItems() throws Exception {
        HealthyConsumptionTrendchartActivity t = trend("门诊");
        Activity bills = tap(t, rows(t, R.id.theyear_listview, 2), 0);
        MedicalexpensesTotalActivity bill = (MedicalexpensesTotalActivity) tap(bills, rows(bills, R.id.invoce_listview, 1), 0);
        assertEquals("356.50元", text(bill, R.id.totalAmount_txt));
        assertEquals("250.00元", text(bill, R.id.ybtczf_txt));
        assertEquals("86.50元", text(bill, R.id.grzhzf_txt));
        assertEquals(View.GONE, bill.findViewById(R.id.zhuyuan_detaile_rl).getVisibility());
        ListView classes = rows(bill, R.id.total_listview, 3);
        assertEquals("[西药费, 126.50元]", row(classes, 0).toString());

        MedicalexpensesTotalDetaileActivity items = (MedicalexpensesTotalDetaileActivity) tap(bill, classes, 0);
        assertEquals("门诊费用-西药费", text(items, R.id.title));
        ListView lv = rows(items, R.id.detail_listview, 2);
        assertTrue(row(lv, 0).toString(), row(lv, 0).containsAll(java.util.Arrays.asList("阿莫西林胶囊", "2/盒", "单价：18.50", "37.00")));
        assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.jiantou).getVisibility());
        assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.jiantou).getVisibility());

        assertEquals("[中成药费, 60.00元]", row(classes, 1).toString());
        lv = rows(tap(bill, classes, 1), R.id.detail_listview, 2);
        assertTrue(row(lv, 0).toString(), row(lv, 0).containsAll(java.util.Arrays.asList("连花清瘟胶囊", "2/盒", "单价：14.80", "29.60")));
        assertTrue(row(lv, 1).toString(), row(lv, 1).containsAll(java.util.Arrays.asList("蓝芩口服液", "2/盒", "单价：15.20", "30.40")));
        assertEquals("[检查费, 170.00元]", row(classes, 2).toString());
        lv = rows(tap(bill, classes, 2), R.id.detail_listview, 3);
        assertTrue(row(lv, 0).toString(), row(lv, 0).containsAll(java.util.Arrays.asList("血常规", "1/次", "单价：20.00", "20.00")));
        assertTrue(row(lv, 1).toString(), row(lv, 1).containsAll(java.util.Arrays.asList("C反应蛋白测定", "1/次", "单价：40.00", "40.00")));
        assertTrue(row(lv, 2).toString(), row(lv, 2).containsAll(java.util.Arrays.asList("胸部DR摄影", "1/次", "单价：110.00", "110.00")));
    }

    /** The inpatient bill's one-day list, reached from the 住院 breakdown, stepping a day back and forth. */
    @Test
    public void inpatientDayBillSteppingDays() throws Exception {
        HealthyConsumptionTrendchartActivity t = trend("住院");
        Activity bills = tap(t, rows(t, R.id.theyear_listview, 1), 0);
        MedicalexpensesTotalActivity bill = (MedicalexpensesTotalActivity) tap(bills, rows(bills, R.id.invoce_listview, 1), 0);
        assertEquals(View.VISIBLE, bill.findViewById(R.id.zhuyuan_detaile_rl).getVisibility());
        AppRun.click(bill, R.id.zhuyuan_detaile_rl);
        HospitalizationDetail day = (HospitalizationDetail) AppRun.next(bill);
        assertEquals("2025-06-05", text(day, R.id.date));
        rows(day, R.id.detail_listview, 3);
        waitText(day, R.id.total_money, "￥144.5");

        AppRun.click(day, R.id.qian_date);
        assertEquals("2025-06-04", text(day, R.id.date));
        ListView lv = rows(day, R.id.detail_listview, 2);
        waitText(day, R.id.total_money, "￥134.8");
        assertTrue(row(lv, 0).toString(), row(lv, 0).contains("连花清瘟胶囊"));

        AppRun.click(day, R.id.hou_date);
        assertEquals("2025-06-05", text(day, R.id.date));
        rows(day, R.id.detail_listview, 3);
        waitText(day, R.id.total_money, "￥144.5");

        AppRun.click(day, R.id.hou_date); // a day with nothing billed
        assertEquals("2025-06-06", text(day, R.id.date));
        rows(day, R.id.detail_listview, 0);
        AppRun.settle();
        assertEquals("￥0.0", text(day, R.id.total_money));
    }

    /** The leaflets of a Western drug, a patent Chinese medicine and a herb, by the item's class. */
    @Test
    public void drugLeaflets() throws Exception {
        HospitalizationDetail day = dayBill();
        ListView lv = rows(day, R.id.detail_listview, 3);
        DrugInstructionActivity western = (DrugInstructionActivity) tap(day, lv, 0);
        waitText(western, R.id.commonName, "阿莫西林胶囊");
        assertEquals("青霉素过敏者禁用", text(western, R.id.contraindication));

        ZCaoYDrugInstructionActivity herb = (ZCaoYDrugInstructionActivity) tap(day, lv, 1);
        waitText(herb, R.id.itemName, "甘草");
        assertEquals("草药说明书", text(herb, R.id.title));
        assertEquals("补脾益气，调和诸药", text(herb, R.id.effect));
        assertEquals(View.GONE, herb.findViewById(R.id.identification).getVisibility()); // empty fields are hidden

        AppRun.click(day, R.id.qian_date);
        lv = rows(day, R.id.detail_listview, 2);
        AppRun.settle();
        ZCYDrugInstructionActivity patent = (ZCYDrugInstructionActivity) tap(day, lv, 0);
        waitText(patent, R.id.itemName, "连花清瘟胶囊");
        assertEquals("连翘、金银花、炙麻黄", text(patent, R.id.prescroptionComposition));
        assertEquals(View.GONE, patent.findViewById(R.id.provenance).getVisibility());
    }

    // ---- rules the jobs rest on ----

    /** Only drugs (classes 01-03) with an item code have a leaflet; other rows say why nothing opens. */
    @Test
    public void rowsWithoutALeafletSayWhy() throws Exception {
        HospitalizationDetail day = dayBill();
        ListView lv = rows(day, R.id.detail_listview, 3);
        drain(day);
        lv.performItemClick(null, 2, 2); // 床位费 (class 06)
        waitToast("暂不支持查询此类型!");
        assertNull(shadowOf(day).getNextStartedActivity());

        Intent i = new Intent(RuntimeEnvironment.getApplication(), MedicalexpensesTotalDetaileActivity.class);
        i.putExtra("classname", "西药费");
        i.putExtra("classCode", "01");
        i.putExtra("hspId", "H001");
        i.putExtra("pid", "P10001");
        i.putExtra("type", "门诊");
        i.putExtra("clinicId", "C20250312001");
        i.putExtra("receiptNum", "R2025031201");
        Activity items = AppRun.follow(i);
        lv = rows(items, R.id.detail_listview, 2);
        drain(items);
        lv.performItemClick(null, 1, 1); // 生理盐水: no item code
        waitToast("暂不支持查询此项目!");
        assertNull(shadowOf(items).getNextStartedActivity());
    }

    /** Exam costs have no bills: a 体检 visit row opens nothing. */
    @Test
    public void examVisitsOpenNoBills() throws Exception {
        HealthyConsumptionTrendchartActivity t = trend("体检");
        assertEquals("体检", text(t, R.id.type_txt));
        ListView lv = rows(t, R.id.theyear_listview, 1);
        drain(t);
        lv.performItemClick(null, 0, 0);
        assertNull(shadowOf(t).getNextStartedActivity());
    }

    /** The expenses are their resident's: another resident's 2025 is empty. */
    @Test
    public void anotherResidentHasNoneOfTheseExpenses() throws Exception {
        AppRun.loginAs("13700017009", "abc123", "钱九");
        HealthyConsumptionActivity totals = AppRun.launch(HealthyConsumptionActivity.class, null);
        waitText(totals, R.id.totalamount_txt, "0.00元");
        AppRun.click(totals, R.id.selectYearLayout);
        ViewGroup years = (ViewGroup) popup().getContentView().findViewById(R.id.popGroup);
        for (int i = 0; i < years.getChildCount(); i++) {
            if ("2025".equals(((TextView) years.getChildAt(i)).getText().toString())) {
                years.getChildAt(i).performClick();
            }
        }
        waitText(totals, R.id.yearTextView, "2025年");
        AppRun.settle();
        assertEquals("0.00元", text(totals, R.id.totalamount_txt));
    }
}
