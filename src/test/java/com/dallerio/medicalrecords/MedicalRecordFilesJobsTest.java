package com.dallerio.medicalrecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.SeePDFActivity;
import com.dallerio.medicalrecords.activity.AddOrUpdateMedicalRecordActivity;
import com.dallerio.medicalrecords.activity.MedicalRecordFileList;
import com.dallerio.medicalrecords.activity.MedicalRecordPhotoDetailActivity;
import com.dallerio.medicalrecords.activity.MedicalRecordUploadPhotoActivity1;
import com.dallerio.medicalrecords.activity.MedicalRecordsAllActivity;
import com.dallerio.medicalrecords.activity.MedicalRecordsSelfMaintenanceActivity;
import com.dallerio.updatephoto.activity.AlbumActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The files behind the medical records, from the server: a visit document the server lacks, and a photo attached to a
 * record shown back from the server. The server runs on a copy of its data and files from which the administrator
 * left out one visit document (emr/lab-20190506.pdf, 血常规).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MedicalRecordFilesJobsTest {

    static final String LEFT_OUT = "emr/lab-20190506.pdf";
    private static Path copy;
    private static int users = 0;

    @BeforeClass
    public static void server() throws Exception {
        Path from = new File("stubs/stub/server").toPath();
        copy = Files.createTempDirectory("server");
        List<Path> all;
        try (Stream<Path> walk = Files.walk(from)) {
            all = walk.collect(Collectors.toList());
        }
        for (Path p : all) {
            String rel = from.relativize(p).toString().replace(File.separatorChar, '/');
            if (rel.endsWith(".java") || rel.equals("files/" + LEFT_OUT)) {
                continue;
            }
            Path to = copy.resolve(rel);
            if (Files.isDirectory(p)) {
                Files.createDirectories(to);
            } else {
                Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        System.setProperty("stub.server.data", copy.resolve("data.json").toString());
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppRun.stopServer();
        System.clearProperty("stub.server.data");
        List<Path> all;
        try (Stream<Path> walk = Files.walk(copy)) {
            all = walk.sorted(java.util.Comparator.reverseOrder()).collect(Collectors.toList());
        }
        for (Path p : all) {
            Files.delete(p);
        }
    }

    @Before
    public void login() throws Exception {
        AppRun.loginAs("137000002" + (10 + users++), "abc123", "王五");
    }

    /** A visit's document whose file the server lacks: the viewer gets no file and says so. */
    @Test
    public void aVisitDocumentTheServerLacksShowsTheError() throws Exception {
        MedicalRecordsAllActivity all = AppRun.launch(MedicalRecordsAllActivity.class, null);
        MedicalRecordsJobsTest.radio(all, R.id.allButton);
        ListView list = MedicalRecordsJobsTest.rows((ListView) all.findViewById(R.id.allMedicalListview), 2);
        MedicalRecordsJobsTest.tapRow(list, MedicalRecordsJobsTest.find(list, "2019-05-06"));
        MedicalRecordFileList files = (MedicalRecordFileList) AppRun.next(all);
        ListView types = MedicalRecordsJobsTest.rows((ListView) files.findViewById(R.id.listView), 2);
        View lab = types.getAdapter().getView(1, null, types);
        assertEquals("检验报告", ((TextView) lab.findViewById(R.id.typeName)).getText().toString());
        ((ListView) lab.findViewById(R.id.typeNameListView)).performItemClick(null, 0, 0);
        SeePDFActivity pdf = (SeePDFActivity) AppRun.next(files);
        assertEquals("血常规", MedicalRecordsJobsTest.text(pdf, R.id.title));
        MedicalRecordsJobsTest.waitToast("文件加载失败！");
        assertEquals(0, ((com.github.barteksc.pdfviewer.PDFView) pdf.findViewById(R.id.pdfview)).getPageCount());

        // the visit's other document is on the server and opens with its page
        View record = types.getAdapter().getView(0, null, types);
        ((ListView) record.findViewById(R.id.typeNameListView)).performItemClick(null, 0, 0);
        assertEquals(1, AppRun.pdfPages(AppRun.next(files)));
    }

    /** A photo attached to a new record through the upload screen is what the record's photos show, from the server. */
    @Test
    public void aPhotoAttachedToARecordIsShownBackFromTheServer() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0002.png");
        Bitmap red = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picture);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Robolectric.setupContentProvider(MedicalRecordsJobsTest.Pictures.class, "media");
        MedicalRecordsJobsTest.Pictures.files.clear();
        MedicalRecordsJobsTest.Pictures.files.add(picture.getAbsolutePath());

        // a new record, then 上传照片 with the phone's picture as a 检查报告
        AddOrUpdateMedicalRecordActivity add = AppRun.launch(AddOrUpdateMedicalRecordActivity.class, null);
        MedicalRecordsJobsTest.date(add, R.id.medicalDateEdit, 2021, 6, 7);
        AppRun.click(add, R.id.selectHspLayout);
        MedicalRecordsJobsTest.pick(add, MedicalRecordsJobsTest.hospital(0));
        AppRun.click(add, R.id.docTypeNameEdit);
        MedicalRecordsJobsTest.pick(add, MedicalRecordsJobsTest.department(0));
        AppRun.type(add, R.id.diagnoseNameEdit, "红色照片");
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
        final LinearLayout categories = (LinearLayout) upload.findViewById(R.id.upload_photo1_layout);
        AppRun.waitUntil("the categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return categories.getChildCount() == 6;
            }
        });
        ((GridView) categories.getChildAt(3)).performItemClick(null, 0, 0); // 检查报告's "add" cell
        AlbumActivity album = (AlbumActivity) AppRun.next(upload);
        GridView phone = (GridView) album.findViewById(R.id.myGrid);
        phone.getAdapter().getView(0, null, phone).findViewById(R.id.album_grid_toggle).performClick();
        AppRun.click(album, R.id.ok_button);
        screen.pause().resume();
        AppRun.click(upload, R.id.upload_photo1_upload);
        MedicalRecordsJobsTest.waitToast("图片上传成功！");

        // my records -> the record -> its photos: the 检查报告 photo is the picture, fetched from the server
        MedicalRecordsSelfMaintenanceActivity mine = AppRun.launch(MedicalRecordsSelfMaintenanceActivity.class, null);
        ListView list = MedicalRecordsJobsTest.rows((ListView) mine.findViewById(R.id.selfMedicalRecordslistview), 1);
        MedicalRecordsJobsTest.tapRow(list, MedicalRecordsJobsTest.find(list, "红色照片"));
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
        LinearLayout reports = (LinearLayout) sections.getChildAt(1);
        assertEquals("检查报告", ((TextView) reports.getChildAt(0)).getText().toString());
        final GridView grid = (GridView) reports.getChildAt(1);
        AppRun.waitUntil("the photo cell", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() == 1;
            }
        });
        assertRed((ImageView) grid.getChildAt(0).findViewById(R.id.photo_detail_grid_image));
    }

    static void assertRed(ImageView image) throws Exception {
        int c = AppRun.pictureColour(image);
        assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 50 && Color.blue(c) < 50);
    }
}
