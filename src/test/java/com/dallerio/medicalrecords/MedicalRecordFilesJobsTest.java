package com.dallerio.medicalrecords;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.SeePDFActivity;
import com.dallerio.medicalrecords.activity.MedicalRecordFileList;
import com.dallerio.medicalrecords.activity.MedicalRecordsAllActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The files behind the medical records, from the server: a visit document the server lacks. The server runs on a copy
 * of its data and files from which the administrator left out one visit document (emr/lab-20190506.pdf, 血常规).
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
}
