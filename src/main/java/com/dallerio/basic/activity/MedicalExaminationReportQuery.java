/*
 * Lists examination reports for querying. onCreate inflates the layout, then inintView finds the
 * views and makes the activity the listener for back-button clicks and list item clicks. It then
 * fills listDate with ten Test entries and hands that list to a ReportQueryAdapter on the list
 * view. Back finishes the activity, and an item tap shows the tapped position through Utils.show.
 * Test is a plain holder of the three strings each entry carries.
 */
package com.dallerio.basic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.adapter.ReportQueryAdapter;
import com.dallerio.util.Utils;
import com.dallerio.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康体检   体检报告查询
 *
 */
public class MedicalExaminationReportQuery extends ActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ReportQueryAdapter reportQueryAdapter;
    private ListViewForScrollView listView;
    private List<Test> listDate;
    private ImageButton backImageBT;
    private Test test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_examination_report_query_activity);
        inintView();
    }

    private void inintView() {
        backImageBT = (ImageButton) findViewById(R.id.backImg);
        title = (TextView) findViewById(R.id.title);
        listView = (ListViewForScrollView) findViewById(R.id.listView);
        title.setText("体检报告查询");
        backImageBT.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // setData must come first, because the adapter is built from listDate, which stays null
        // until setData assigns it.
        setData();
        setAdapter();
    }

    private void setAdapter() {
        reportQueryAdapter = new ReportQueryAdapter(listDate, this);
        listView.setAdapter(reportQueryAdapter);
    }

    private void setData() {
        listDate = new ArrayList<Test>();
        // Each field gets the loop index appended, so indices run 0 to 9 and entry i = 3 ends all
        // three strings in 3.
        for (int i = 0; i < 10; i++) {
            Test t = new Test();
            t.setHosName("武汉人民医院" + i);
            t.setHosNumber("体验编号：10086" + i);
            t.setHosDate("2016-5-8 No" + i);
            listDate.add(t);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listView != null) {
            // The position is turned into text by string concatenation, e.g. position 2 shows "2".
            Utils.show(this,position+"");
        }
    }

    /**
     * As a non-static inner class, each Test holds a reference to the enclosing activity; its
     * fields stay null until their setters run.
     */
    public class Test{
        String hosName;
        String hosNumber;
        String hosDate;

        public Test() {
        }

        public String getHosName() {
            return this.hosName;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

        public String getHosNumber() {
            return this.hosNumber;
        }

        public void setHosNumber(String hosNumber) {
            this.hosNumber = hosNumber;
        }

        public String getHosDate() {
            return this.hosDate;
        }

        public void setHosDate(String hosDate) {
            this.hosDate = hosDate;
        }
    }
}
