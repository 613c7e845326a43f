package com.dallerio.mdcexaminationreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.SeePDFActivity;
import com.dallerio.mdcexaminationreport.activity.MdcExamtionChoiceAnalyzeReport;
import com.dallerio.mdcexaminationreport.activity.MdcExamtionContrastActivity;
import com.dallerio.mdcexaminationreport.activity.MedicalExaminationReport;
import com.dallerio.mdcexaminationreport.activity.MedicalExaminationReportAnalyze;
import com.dallerio.mdcexaminationreport.activity.MedicalExaminationReportQuery;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** 体检报告 (physical-exam reports): the home menu's hub, the report list and the comparison of one item. */
@RunWith(RobolectricTestRunner.class)
public class ExamReportJobsTest {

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
        AppRun.loginAs("13700017101", "abc123", "孙八"); // registered by the first test, logged in again for each
    }

    // ---- helpers ----

    static ListView rows(Activity a, int listId, final int n) throws Exception {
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

    static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Activity hubRow(int rowId) throws Exception {
        MedicalExaminationReport hub = AppRun.launch(MedicalExaminationReport.class, null); // as the home menu starts it
        assertEquals("体检报告", text(hub, R.id.title));
        AppRun.click(hub, rowId);
        return AppRun.next(hub);
    }

    /** 分析: the item (in the dept shown at the given row) opens the report choice. */
    static MdcExamtionChoiceAnalyzeReport choose(int dept, int item, int items) throws Exception {
        MedicalExaminationReportAnalyze analyze = (MedicalExaminationReportAnalyze) hubRow(R.id.report_Analyze);
        ListView depts = rows(analyze, R.id.analyzelistview, 2);
        ListView children = rows(analyze, R.id.analyzechildlistview, 2);
        if (dept > 0) {
            assertTrue(row(depts, dept).findViewById(R.id.analyze_item_rl).performClick());
            final ListView c = children;
            AppRun.waitUntil("the dept's items", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return c.getAdapter().getCount() > 0 && !"血压".equals(((TextView) row(c, 0).findViewById(R.id.analyzechild_item_txt)).getText().toString());
                }
            });
        }
        assertEquals(items, children.getAdapter().getCount());
        assertTrue(row(children, item).findViewById(R.id.analyzechild_item_rl).performClick());
        return (MdcExamtionChoiceAnalyzeReport) AppRun.next(analyze);
    }

    static void tick(ListView lv, int position) {
        assertTrue(row(lv, position).findViewById(R.id.choiceanalyze_item_img).performClick());
    }

    static List<Float> values(LineData data, int set) {
        List<Float> out = new ArrayList<Float>();
        for (Entry e : data.getDataSets().get(set).getYVals()) {
            out.add(e.getVal());
        }
        return out;
    }

    // ---- the jobs ----

    /** The hub's rows open the report list and the analysis. */
    @Test
    public void hubOpensQueryAndAnalysis() throws Exception {
        MedicalExaminationReport hub = AppRun.launch(MedicalExaminationReport.class, null);
        AppRun.click(hub, R.id.report_Query);
        assertEquals(MedicalExaminationReportQuery.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        AppRun.click(hub, R.id.report_Analyze);
        assertEquals(MedicalExaminationReportAnalyze.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /** My reports, each with hospital, date and exam number; one opens in the PDF viewer. */
    @Test
    public void myReportsAndOneOpened() throws Exception {
        Activity query = hubRow(R.id.report_Query);
        assertEquals("体检报告查询", text(query, R.id.title));
        ListView lv = rows(query, R.id.listView, 3);
        List<String> shown = AppRun.texts(row(lv, 2));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("市中医院", "2025-04-20", "体检编号：PE2001_1")));
        lv.performItemClick(null, 2, 2);
        Intent viewer = shadowOf(query).getNextStartedActivity();
        assertEquals(SeePDFActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18153/AreaAppFile/pe/A002-PE2001_1.pdf", viewer.getStringExtra("path"));
        assertEquals(1, AppRun.pdfPages(AppRun.follow(viewer))); // the server's file, a PDF with its page
    }

    /** Blood pressure compared across two chosen reports: two lines on the chart, the unit, the table. */
    @Test
    public void oneItemComparedAcrossReports() throws Exception {
        MdcExamtionContrastActivity contrast = compareFirstTwo(0, "单位：mmHg");
        assertEquals("血压", text(contrast, R.id.title));
        LineData data = ((LineChart) contrast.findViewById(R.id.lineChart)).getData();
        assertEquals("[2023-05-10, 2024-05-16]", data.getXVals().toString());
        assertEquals("[128.0, 142.0]", values(data, 0).toString()); // 收缩压
        assertEquals("[82.0, 91.0]", values(data, 1).toString()); // 舒张压

        contrast.findViewById(R.id.shuju_rb).performClick();
        assertEquals(View.VISIBLE, contrast.findViewById(R.id.shuju_rl).getVisibility());
        ListView table = rows(contrast, R.id.shuju_listview, 2);
        List<String> second = AppRun.texts(row(table, 1));
        assertTrue(second.toString(), second.containsAll(java.util.Arrays.asList("2024-05-16", "142/91mmHg", "↑")));
    }

    /** Weight compared across two reports: the chart plots the results with their decimals. */
    @Test
    public void weightComparedWithItsDecimals() throws Exception {
        MdcExamtionContrastActivity contrast = compareFirstTwo(1, "单位：kg");
        assertEquals("体重", text(contrast, R.id.title));
        LineData data = ((LineChart) contrast.findViewById(R.id.lineChart)).getData();
        assertEquals("[68.5, 70.2]", values(data, 0).toString());
    }

    /** The first department's item ticked in its first two reports and compared, once its unit shows. */
    private static MdcExamtionContrastActivity compareFirstTwo(int item, final String unit) throws Exception {
        MdcExamtionChoiceAnalyzeReport choice = choose(0, item, 2);
        ListView reports = rows(choice, R.id.choiceanalyze_listview, 3);
        tick(reports, 0);
        tick(reports, 1);
        AppRun.click(choice, R.id.commitBt);
        final MdcExamtionContrastActivity contrast = (MdcExamtionContrastActivity) AppRun.next(choice);
        AppRun.waitUntil("the comparison", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unit.equals(text(contrast, R.id.company_txt));
            }
        });
        return contrast;
    }

    // ---- rules the jobs rest on ----

    /** A comparison needs two reports at least: with one ticked, a notice pops up and nothing opens. */
    @Test
    public void fewerThanTwoReportsOnlyGiveANotice() throws Exception {
        MdcExamtionChoiceAnalyzeReport choice = choose(0, 1, 2);
        ListView reports = rows(choice, R.id.choiceanalyze_listview, 3);
        tick(reports, 2);
        while (shadowOf(choice).getNextStartedActivity() != null) { // forget the screens started so far
        }
        AppRun.click(choice, R.id.commitBt);
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(notice.isShowing());
        assertTrue(notice.getContentView().findViewById(R.id.know_rl).performClick());
        assertTrue(!notice.isShowing());
        assertNull(shadowOf(choice).getNextStartedActivity());
    }

    /** A result that is not a number (blood type) gets the text hint instead of a chart. */
    @Test
    public void aResultThatIsNoNumberIsNotCharted() throws Exception {
        MdcExamtionChoiceAnalyzeReport choice = choose(1, 1, 2);
        ListView reports = rows(choice, R.id.choiceanalyze_listview, 3);
        tick(reports, 0);
        tick(reports, 1);
        AppRun.click(choice, R.id.commitBt);
        final MdcExamtionContrastActivity contrast = (MdcExamtionContrastActivity) AppRun.next(choice);
        AppRun.waitUntil("the comparison", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contrast.findViewById(R.id.txt_rl).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("血型", text(contrast, R.id.title));
        assertEquals(View.GONE, contrast.findViewById(R.id.lineChart).getVisibility());
        assertTrue(((LineChart) contrast.findViewById(R.id.lineChart)).getData() == null);
    }

    /** The exam reports are their resident's: another resident has none. */
    @Test
    public void anotherResidentHasNoneOfTheseReports() throws Exception {
        AppRun.loginAs("13700017109", "abc123", "孙九");
        Activity query = hubRow(R.id.report_Query);
        AppRun.settle();
        AppRun.settle();
        ListView lv = (ListView) query.findViewById(R.id.listView);
        assertEquals(0, lv.getAdapter() == null ? 0 : lv.getAdapter().getCount());
    }
}
