package com.dallerio.medicalrecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.SeePDFActivity;
import com.dallerio.common.Constant;
import com.dallerio.medicalrecords.activity.AddMedicalRecordActivity;
import com.dallerio.medicalrecords.activity.AddOrUpdateMedicalRecordActivity;
import com.dallerio.medicalrecords.activity.MedicalRecordFileList;
import com.dallerio.medicalrecords.activity.MedicalRecordInfoDetailActivity;
import com.dallerio.medicalrecords.activity.MedicalRecordPhotoDetailActivity;
import com.dallerio.medicalrecords.activity.MedicalRecordUploadPhotoActivity1;
import com.dallerio.medicalrecords.activity.MedicalRecordsAllActivity;
import com.dallerio.medicalrecords.activity.MedicalRecordsSelectFunctionActivity;
import com.dallerio.medicalrecords.activity.MedicalRecordsSelfMaintenanceActivity;
import com.dallerio.medicalrecords.activity.MedicalRecordsSmfDeleteActivity;
import com.dallerio.medicalrecords.activity.MedicalRecordsSmfUpdateActivity;
import com.dallerio.medicalrecords.activity.UpdateMedicalRecordActivity;
import com.dallerio.updatephoto.activity.AlbumActivity;
import com.dallerio.updatephoto.activity.GalleryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Medical records (病历维护): the home menu's hub and every job behind it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the photos shown back from the server are decoded pictures
public class MedicalRecordsJobsTest {

    private static final String API = Constant.AREA_API_INTERFACE_ADDRESS + "/medicalRecord.do";
    private static int users = 0;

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
        AppRun.loginAs("137000001" + (10 + users++), "abc123", "王五"); // a user of its own for each test
    }

    // ---- small helpers: waiting for the server's answers, lists, pickers, popups, dates ----

    static ListView rows(final ListView lv, final int n) throws Exception {
        AppRun.waitUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = lv.getAdapter();
                return a != null && a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= n;
            }
        });
        AppRun.settle();
        return lv;
    }

    /** The texts of a data row as the list draws it (position without header). */
    static List<String> row(ListView lv, int position) {
        return AppRun.texts(lv.getAdapter().getView(position + lv.getHeaderViewsCount(), null, lv));
    }

    /** The first data row showing the text. */
    static int find(ListView lv, String text) {
        int n = lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
        for (int i = 0; i < n; i++) {
            if (row(lv, i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static void tapRow(ListView lv, int position) {
        int p = position + lv.getHeaderViewsCount();
        lv.performItemClick(null, p, p);
    }

    static void waitToast(final String text) throws Exception {
        AppRun.waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void clickInPopup(int id) {
        assertTrue(popup().getContentView().findViewById(id).performClick());
    }

    /** A for-result screen: starts it as Android would, lets the user act on it, hands its result back. */
    interface Pick {
        void on(Activity picker) throws Exception;
    }

    static void pick(Activity from, Pick action) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("no screen started for a result", started != null);
        Activity picker = AppRun.follow(started.intent);
        action.on(picker);
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.settle();
    }

    /** Picks the n-th hospital of HspSelectActivity. */
    static Pick hospital(final int n) {
        return new Pick() {
            @Override
            public void on(Activity hsp) throws Exception {
                tapRow(rows((ListView) hsp.findViewById(R.id.hsp_listview), n + 1), n);
            }
        };
    }

    /** Picks the n-th small department (of the first big one) in MedicDepartmentlListActivity. */
    static Pick department(final int n) {
        return new Pick() {
            @Override
            public void on(Activity dept) throws Exception {
                tapRow(rows((ListView) dept.findViewById(R.id.department_child_list), n + 1), n);
            }
        };
    }

    /** Taps a date field and sets the date in its DatePickerDialog (month 1-12). */
    static void date(Activity a, int id, int y, int m, int d) {
        AppRun.click(a, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void radio(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The user's self-built records on the server. */
    static JSONArray selfRecords() throws Exception {
        String userId = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("userId", "");
        return AppRun.post(API, AppRun.form("verbId", "findSMFListByUserId", "userId", userId)).getJSONArray("data");
    }

    static JSONObject selfRecord(String diagnose) throws Exception {
        JSONArray all = selfRecords();
        for (int i = 0; i < all.length(); i++) {
            if (diagnose.equals(all.getJSONObject(i).optString("diagnoseName"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** A self-built outpatient record stored as the Add screen stores it. */
    static JSONObject stored(String hospital, String dept, String diagnose, String date) throws Exception {
        android.content.SharedPreferences p = RuntimeEnvironment.getApplication()
                .getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return AppRun.post(API, AppRun.form("verbId", "saveSelfMedicalReocrd", "userId", p.getString("userId", ""),
                "securityId", p.getString("userId", ""), "clinicDate", date, "dept", dept, "hospital", hospital,
                "type", "0", "diagnoseName", diagnose, "inDate", "", "outDate", "")).getJSONObject("data");
    }

    static MedicalRecordsAllActivity all() throws Exception {
        return AppRun.launch(MedicalRecordsAllActivity.class, null);
    }

    // ---- the jobs ----

    /** Home menu 病历维护 -> the hub, whose two tiles open the visit query and my records. */
    @Test
    public void hubFromTheHomeMenu() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("appConfig", Context.MODE_PRIVATE)
                .edit().putBoolean("guideShown", true).commit();
        final MainActivity main = AppRun.launch(MainActivity.class, null);
        AppRun.waitUntil("the home menus", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager menus = (ViewPager) main.findViewById(R.id.menu_viewpager);
                return menus.getAdapter() != null && menus.getAdapter().getCount() > 0;
            }
        });
        AppRun.settle();
        GridView grid = (GridView) ((ViewPager) main.findViewById(R.id.menu_viewpager)).getChildAt(0);
        int at = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (AppRun.texts(grid.getAdapter().getView(i, null, grid)).contains("病历维护")) {
                at = i;
            }
        }
        assertTrue("menu 病历维护 on the home tab", at >= 0);
        grid.performItemClick(null, at, grid.getAdapter().getItemId(at));
        Activity hub = AppRun.next(main);
        assertEquals(MedicalRecordsSelectFunctionActivity.class, hub.getClass());
        assertTrue(AppRun.texts(hub).toString(), AppRun.texts(hub).containsAll(java.util.Arrays.asList("病历维护", "查询就诊病历", "我的病历")));

        AppRun.click(hub, R.id.checkMedicalRecord);
        assertEquals(MedicalRecordsAllActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        AppRun.click(hub, R.id.maintenanceMyRecords);
        assertEquals(MedicalRecordsSelfMaintenanceActivity.class, AppRun.next(hub).getClass());
    }

    /** My visits by period: this month shows my own new record, "全部" adds the hospital's visits; a row opens. */
    @Test
    public void visitsByPeriodAndOpenOne() throws Exception {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        stored("市中医院", "针灸科", "颈椎病", today);
        MedicalRecordsAllActivity all = all();
        ListView list = rows((ListView) all.findViewById(R.id.allMedicalListview), 1);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(row(list, 0).toString(), row(list, 0).containsAll(java.util.Arrays.asList("市中医院", "诊断：颈椎病", "门诊", today)));

        radio(all, R.id.allButton);
        rows(list, 3);
        int inpatient = find(list, "2018-11-02");
        assertTrue(row(list, inpatient).toString(), row(list, inpatient).containsAll(java.util.Arrays.asList("市第一人民医院", "骨科", "住院", "2018-11-15")));

        tapRow(list, find(list, "诊断：颈椎病"));
        UpdateMedicalRecordActivity update = (UpdateMedicalRecordActivity) AppRun.next(all);
        assertEquals("颈椎病", text(update, R.id.diagnoseNameEdit));
        tapRow(list, inpatient);
        assertEquals(MedicalRecordFileList.class, AppRun.next(all).getClass());
    }

    /** A hospital visit's documents by type; a file opens in the PDF viewer. */
    @Test
    public void hospitalVisitDocumentsAndAPdf() throws Exception {
        MedicalRecordsAllActivity all = all();
        radio(all, R.id.allButton);
        ListView list = rows((ListView) all.findViewById(R.id.allMedicalListview), 2);
        tapRow(list, find(list, "2019-05-06"));
        MedicalRecordFileList files = (MedicalRecordFileList) AppRun.next(all);
        assertEquals("市第一人民医院", text(files, R.id.title));
        ListView types = rows((ListView) files.findViewById(R.id.listView), 2);
        View first = types.getAdapter().getView(0, null, types);
        assertEquals("门诊病历", ((TextView) first.findViewById(R.id.typeName)).getText().toString());

        ListView fileList = (ListView) first.findViewById(R.id.typeNameListView);
        fileList.performItemClick(null, 0, 0);
        android.content.Intent open = shadowOf(files).peekNextStartedActivity();
        assertTrue(open.getStringExtra("path").endsWith("/AreaAppFile/emr/B1-20190506.pdf"));
        SeePDFActivity pdf = (SeePDFActivity) AppRun.next(files);
        assertEquals("门诊病历 2019-05-06", text(pdf, R.id.title));
        assertTrue(pdf.findViewById(R.id.pdfview) instanceof com.github.barteksc.pdfviewer.PDFView);
        assertEquals(1, AppRun.pdfPages(pdf)); // the server's file, a PDF with its page
    }

    /** "更多→添加" an inpatient record: hospital and department picked, dates, diagnosis; it reaches the server. */
    @Test
    public void addAnInpatientRecord() throws Exception {
        MedicalRecordsAllActivity all = all();
        AppRun.click(all, R.id.function_textview);
        clickInPopup(R.id.addMR);
        AddMedicalRecordActivity add = (AddMedicalRecordActivity) AppRun.next(all);
        assertEquals("新增病历", text(add, R.id.title));

        AppRun.click(add, R.id.selectOutpOrHospTv);
        clickInPopup(R.id.hospitalTv);
        clickInPopup(R.id.btComitType);
        assertEquals("住院", text(add, R.id.selectOutpOrHospTv));
        assertEquals(View.VISIBLE, add.findViewById(R.id.IHDateEdit).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.clinicDateLayout).getVisibility());

        AppRun.click(add, R.id.dept_go_img);
        assertEquals("请先选择医院！", ShadowToast.getTextOfLatestToast());
        AppRun.click(add, R.id.hsp_go_img);
        pick(add, hospital(0));
        assertEquals("市第一人民医院", text(add, R.id.hospitalNameEdit));
        AppRun.click(add, R.id.dept_go_img);
        pick(add, department(1));
        assertEquals("呼吸内科", text(add, R.id.docTypeNameEdit));
        date(add, R.id.IHDateEdit, 2020, 9, 28);
        date(add, R.id.ODateEdit, 2020, 10, 5);
        assertEquals("2020-09-28", text(add, R.id.IHDateEdit));
        AppRun.type(add, R.id.diagnoseNameEdit, "肺炎");
        AppRun.click(add, R.id.finishBtn);
        final AddMedicalRecordActivity saving = add;
        AppRun.waitUntil("the save", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saving.isFinishing();
            }
        });

        JSONObject saved = selfRecord("肺炎");
        assertEquals("1", saved.getString("type"));
        assertEquals("2020-09-28", saved.getString("clinicDate"));
        assertEquals("市第一人民医院", saved.getString("hospital"));
        assertEquals("呼吸内科", saved.getString("dept"));
        assertEquals("2020-09-28", saved.getString("inDate"));
        assertEquals("2020-10-05", saved.getString("outDate"));
        assertEquals(saved.getString("userId"), saved.getString("securityId"));
    }

    /** Edit a self-built record from the visit list; the chosen department comes back into the form. */
    @Test
    public void editARecordAndPickItsDepartment() throws Exception {
        stored("市中医院", "骨科", "腰肌劳损", "2016-03-08");
        MedicalRecordsAllActivity all = all();
        radio(all, R.id.allButton);
        ListView list = rows((ListView) all.findViewById(R.id.allMedicalListview), 3);
        int mine = find(list, "诊断：腰肌劳损");
        tapRow(list, mine);
        UpdateMedicalRecordActivity update = (UpdateMedicalRecordActivity) AppRun.next(all);
        assertEquals("修改病历详情", text(update, R.id.title));
        assertEquals("2016-03-08", text(update, R.id.medicalDateEdit));
        AppRun.click(update, R.id.docTypeNameEdit);
        assertEquals("请先选择医院！", ShadowToast.getTextOfLatestToast());
        AppRun.click(update, R.id.selectHspLayout);
        pick(update, hospital(0));
        AppRun.click(update, R.id.docTypeNameEdit);
        pick(update, department(0));
        assertEquals("心血管内科", text(update, R.id.docTypeNameEdit));
        AppRun.click(update, R.id.finishBtn);
        final Activity saving = update;
        AppRun.waitUntil("the update", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saving.isFinishing();
            }
        });
        JSONObject saved = selfRecord("腰肌劳损");
        assertEquals("市第一人民医院", saved.getString("hospital"));
        assertEquals("心血管内科", saved.getString("dept"));
        assertEquals("2016-03-08", saved.getString("clinicDate"));
    }

    /** Editing the other way: my records → 更多→修改 → pick one → AddOrUpdate, whose department now has its picker. */
    @Test
    public void editFromMyRecordsWithTheDepartmentPicker() throws Exception {
        stored("市中医院", "针灸科", "偏头痛", "2017-06-01");
        MedicalRecordsSelfMaintenanceActivity mine = AppRun.launch(MedicalRecordsSelfMaintenanceActivity.class, null);
        rows((ListView) mine.findViewById(R.id.selfMedicalRecordslistview), 1);
        AppRun.click(mine, R.id.function_textview);
        clickInPopup(R.id.modifyMR);
        MedicalRecordsSmfUpdateActivity choose = (MedicalRecordsSmfUpdateActivity) AppRun.next(mine);
        ListView list = rows((ListView) choose.findViewById(R.id.selfMedicalRecordslistview), 1);
        int at = find(list, "偏头痛");
        tapRow(list, at);
        AddOrUpdateMedicalRecordActivity edit = (AddOrUpdateMedicalRecordActivity) AppRun.next(choose);
        assertEquals("修改病历", text(edit, R.id.title));
        assertEquals("针灸科", text(edit, R.id.docTypeNameEdit));
        AppRun.click(edit, R.id.selectHspLayout);
        pick(edit, hospital(1));
        AppRun.click(edit, R.id.docTypeNameEdit);
        pick(edit, department(0));
        assertEquals("针灸科", text(edit, R.id.docTypeNameEdit));
        assertEquals("市中医院", text(edit, R.id.hospitalNameEdit));
        AppRun.type(edit, R.id.diagnoseNameEdit, "紧张性头痛");
        AppRun.click(edit, R.id.finishBtn);
        final Activity saving = edit;
        AppRun.waitUntil("the update", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saving.isFinishing();
            }
        });
        assertEquals("2017-06-01", selfRecord("紧张性头痛").getString("clinicDate"));
    }

    /** My self-built records; a row opens its details. */
    @Test
    public void browseMyRecordsAndOpenOne() throws Exception {
        stored("市中医院", "针灸科", "肩周炎", "2015-01-20");
        MedicalRecordsSelfMaintenanceActivity mine = AppRun.launch(MedicalRecordsSelfMaintenanceActivity.class, null);
        ListView list = rows((ListView) mine.findViewById(R.id.selfMedicalRecordslistview), 1);
        int at = find(list, "肩周炎");
        assertTrue(row(list, at).toString(), row(list, at).containsAll(java.util.Arrays.asList("市中医院", "针灸科", "2015-01-20")));
        tapRow(list, at);
        MedicalRecordInfoDetailActivity detail = (MedicalRecordInfoDetailActivity) AppRun.next(mine);
        assertEquals("肩周炎", text(detail, R.id.diagnoseNameEdit));
        assertEquals("市中医院", text(detail, R.id.hospitalNameEdit));
        assertEquals("门诊", text(detail, R.id.typeEdit));
        assertEquals("2015-01-20", text(detail, R.id.medicalDateEdit));
    }

    /** Delete two records at once, after the confirmation. */
    @Test
    public void deleteSeveralRecords() throws Exception {
        stored("市中医院", "针灸科", "删甲", "2014-01-01");
        stored("市中医院", "针灸科", "删乙", "2014-01-02");
        stored("市中医院", "针灸科", "留丙", "2014-01-03");
        MedicalRecordsSelfMaintenanceActivity mine = AppRun.launch(MedicalRecordsSelfMaintenanceActivity.class, null);
        rows((ListView) mine.findViewById(R.id.selfMedicalRecordslistview), 3);
        AppRun.click(mine, R.id.function_textview);
        clickInPopup(R.id.deleteMR);
        MedicalRecordsSmfDeleteActivity del = (MedicalRecordsSmfDeleteActivity) AppRun.next(mine);
        ListView list = rows((ListView) del.findViewById(R.id.selfMedicalRecordslistview), 3);
        AppRun.click(del, R.id.function_textview);
        assertEquals("请选择需要删除的数据", ShadowToast.getTextOfLatestToast());
        tapRow(list, find(list, "诊断:删甲"));
        tapRow(list, find(list, "诊断:删乙"));
        AppRun.click(del, R.id.function_textview);
        assertEquals("删除将无法恢复，确认删除？", ((TextView) popup().getContentView().findViewById(R.id.content_text)).getText().toString());
        clickInPopup(R.id.sure);
        waitToast("删除成功");
        assertEquals(null, selfRecord("删甲"));
        assertEquals(null, selfRecord("删乙"));
        assertTrue(selfRecord("留丙") != null);
        assertEquals("2", MedicalRecordsAllActivity.flag);
    }

    /** My records -> the record of that diagnosis -> its photos, once they show their three categories. */
    static MedicalRecordPhotoDetailActivity photos(String diagnose) throws Exception {
        MedicalRecordsSelfMaintenanceActivity mine = AppRun.launch(MedicalRecordsSelfMaintenanceActivity.class, null);
        ListView list = rows((ListView) mine.findViewById(R.id.selfMedicalRecordslistview), 1);
        tapRow(list, find(list, diagnose));
        Activity detail = AppRun.next(mine);
        AppRun.click(detail, R.id.uploadPhotoLayout);
        MedicalRecordPhotoDetailActivity photos = (MedicalRecordPhotoDetailActivity) AppRun.next(detail);
        final LinearLayout sections = (LinearLayout) photos.findViewById(R.id.photoLayout);
        AppRun.waitUntil("the photo sections", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sections.getChildCount() == 3;
            }
        });
        return photos;
    }

    /** A record's photos by category, from its detail screen; a photo opens in the gallery. */
    @Test
    public void viewARecordsPhotos() throws Exception {
        JSONObject record = stored("市中医院", "针灸科", "看图", "2013-02-02");
        AppRun.post(API, AppRun.form("verbId", "uploadImgFiles", "medicalRecordId", record.getString("id"),
                "docTypeCode", "02", "docTypeName", "检查报告", "images[0]", "ct.jpg", "images[1]", "xray.jpg"));
        MedicalRecordPhotoDetailActivity photos = photos("看图");
        LinearLayout sections = (LinearLayout) photos.findViewById(R.id.photoLayout);
        LinearLayout reports = (LinearLayout) sections.getChildAt(1);
        assertEquals("检查报告", ((TextView) reports.getChildAt(0)).getText().toString());
        GridView grid = (GridView) reports.getChildAt(1);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(0, ((GridView) ((LinearLayout) sections.getChildAt(0)).getChildAt(1)).getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        GalleryActivity gallery = (GalleryActivity) AppRun.next(photos);
        assertEquals("1/1", text(gallery, R.id.gallery_title));
    }

    /** "上传照片" after saving: pick a picture of the phone for a category in the album, upload it. */
    @Test
    public void attachPhotosToARecord() throws Exception {
        File picture = picture("IMG_0001.jpg");
        Robolectric.setupContentProvider(Pictures.class, "media");
        Pictures.files.clear();
        Pictures.files.add(picture.getAbsolutePath());

        AddOrUpdateMedicalRecordActivity add = AppRun.launch(AddOrUpdateMedicalRecordActivity.class, null);
        date(add, R.id.medicalDateEdit, 2021, 3, 4);
        AppRun.click(add, R.id.selectHspLayout);
        pick(add, hospital(0));
        AppRun.click(add, R.id.docTypeNameEdit);
        pick(add, department(0));
        AppRun.type(add, R.id.diagnoseNameEdit, "带照片");
        AppRun.click(add, R.id.uploadPhotoLayout);
        final Activity saving = add;
        AppRun.waitUntil("the save", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saving.isFinishing();
            }
        });
        org.robolectric.android.controller.ActivityController<MedicalRecordUploadPhotoActivity1> screen = Robolectric
                .buildActivity(MedicalRecordUploadPhotoActivity1.class, shadowOf(add).getNextStartedActivity()).setup();
        final MedicalRecordUploadPhotoActivity1 upload = screen.get();
        final LinearLayout sections = (LinearLayout) upload.findViewById(R.id.upload_photo1_layout);
        AppRun.waitUntil("the categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sections.getChildCount() == 6;
            }
        });
        assertEquals("检查报告", ((TextView) sections.getChildAt(2)).getText().toString());
        GridView reports = (GridView) sections.getChildAt(3);
        reports.performItemClick(null, 0, 0); // the "add" cell
        AlbumActivity album = (AlbumActivity) AppRun.next(upload);
        GridView phone = (GridView) album.findViewById(R.id.myGrid);
        assertEquals(1, phone.getAdapter().getCount());
        View cell = phone.getAdapter().getView(0, null, phone);
        android.widget.ToggleButton toggle = (android.widget.ToggleButton) cell.findViewById(R.id.album_grid_toggle);
        View ok = album.findViewById(R.id.ok_button);
        assertTrue("完成 is greyed out with nothing ticked", !ok.isClickable());
        toggle.performClick();
        assertTrue("完成 can be pressed once a picture is ticked", ok.isClickable());
        toggle.performClick(); // unticked: the picture is no longer chosen
        assertTrue("完成 is greyed out again", !ok.isClickable());
        toggle.performClick();
        assertTrue("完成 can be pressed", ok.isClickable());
        AppRun.click(album, R.id.ok_button);
        assertTrue(album.isFinishing());

        screen.pause().resume();
        assertEquals(2, ((GridView) sections.getChildAt(3)).getAdapter().getCount());
        AppRun.click(upload, R.id.upload_photo1_upload);
        waitToast("图片上传成功！");

        String id = selfRecord("带照片").getString("id");
        JSONArray groups = AppRun.post(API, AppRun.form("verbId", "findSMDListBySmdId", "folderId", id)).getJSONArray("data");
        JSONArray docs = groups.getJSONObject(1).getJSONArray("smdList");
        assertEquals(1, docs.length());
        assertEquals("IMG_0001.jpg", docs.getJSONObject(0).getString("fileName"));
        assertEquals("检查报告", docs.getJSONObject(0).getString("docTypeName"));

        // my records -> the record -> its photos: the 检查报告 photo is the picture, fetched from the server
        LinearLayout shown = (LinearLayout) ((LinearLayout) photos("带照片").findViewById(R.id.photoLayout)).getChildAt(1);
        assertEquals("检查报告", ((TextView) shown.getChildAt(0)).getText().toString());
        final GridView grid = (GridView) shown.getChildAt(1);
        AppRun.waitUntil("the photo cell", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() == 1;
            }
        });
        AppRun.assertRed((ImageView) grid.getChildAt(0).findViewById(R.id.photo_detail_grid_image));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void addRefusesAnEmptyDiagnosisAndAnOutDateBeforeTheInDate() throws Exception {
        AddMedicalRecordActivity add = AppRun.launch(AddMedicalRecordActivity.class, null);
        AppRun.click(add, R.id.finishBtn);
        assertEquals("就诊日期不能为空", ShadowToast.getTextOfLatestToast());
        date(add, R.id.medicalDateEdit, 2020, 1, 2);
        AppRun.type(add, R.id.hospitalNameEdit, "市中医院");
        AppRun.type(add, R.id.docTypeNameEdit, "针灸科");
        AppRun.click(add, R.id.finishBtn);
        assertEquals("诊断不能为空", ShadowToast.getTextOfLatestToast());

        AppRun.click(add, R.id.selectOutpOrHospTv);
        clickInPopup(R.id.hospitalTv);
        clickInPopup(R.id.btComitType);
        date(add, R.id.IHDateEdit, 2020, 10, 5);
        date(add, R.id.ODateEdit, 2020, 9, 30);
        AppRun.type(add, R.id.diagnoseNameEdit, "骨折");
        AppRun.click(add, R.id.finishBtn);
        assertEquals("入院时间不能大于出院时间！", ShadowToast.getTextOfLatestToast());
        AppRun.type(add, R.id.diagnoseNameEdit, "骨 折");
        date(add, R.id.ODateEdit, 2020, 10, 15);
        AppRun.click(add, R.id.finishBtn);
        assertEquals("诊断信息格式错误！", ShadowToast.getTextOfLatestToast());
        AppRun.settle();
        assertEquals(null, selfRecord("骨折"));
        assertTrue(!add.isFinishing());
    }

    @Test
    public void theUnpickedDatePlaceholderIsNoDate() throws Exception {
        AddOrUpdateMedicalRecordActivity add = AppRun.launch(AddOrUpdateMedicalRecordActivity.class, null);
        assertEquals("请选择就诊时间", text(add, R.id.medicalDateEdit));
        AppRun.type(add, R.id.diagnoseNameEdit, "无日期");
        AppRun.click(add, R.id.finishBtn);
        assertEquals("就诊日期不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedDateReopensOnItsOwnMonth() throws Exception {
        AddMedicalRecordActivity add = AppRun.launch(AddMedicalRecordActivity.class, null);
        date(add, R.id.medicalDateEdit, 2020, 3, 5);
        assertEquals("2020-03-05", text(add, R.id.medicalDateEdit));
        AppRun.click(add, R.id.medicalDateEdit);
        DatePickerDialog again = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, again.getDatePicker().getMonth());
        assertEquals(5, again.getDatePicker().getDayOfMonth());
    }

    @Test
    public void savingARecordTheServerNoLongerHasShowsTheFailure() throws Exception {
        JSONObject record = stored("市中医院", "针灸科", "已删除", "2012-12-12");
        MedicalRecordsAllActivity all = all();
        radio(all, R.id.allButton);
        ListView list = rows((ListView) all.findViewById(R.id.allMedicalListview), 3);
        int at = find(list, "诊断：已删除");
        tapRow(list, at);
        UpdateMedicalRecordActivity update = (UpdateMedicalRecordActivity) AppRun.next(all);
        AppRun.post(API, AppRun.form("verbId", "deleteSMFById", "smfIds", record.getString("id")));
        AppRun.click(update, R.id.finishBtn);
        waitToast("保存失败！");
        assertTrue(!update.isFinishing());
    }

    @Test
    public void noVisitsThisMonthSaysSo() throws Exception {
        AppRun.loginAs("13700000012", "abc123", "赵六");
        all();
        waitToast("没有就诊病历");
    }

    // ---- the phone's picture store, as a test gives it: a red picture ----

    static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        Bitmap red = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /** MediaStore's images, listing the files the test gives. */
    public static class Pictures extends ContentProvider {
        static final List<String> files = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID});
            for (String f : files) {
                c.addRow(new Object[] {f, "camera"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
