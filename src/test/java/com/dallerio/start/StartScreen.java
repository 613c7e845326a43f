package com.dallerio.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The program's start (README): the launcher under Robolectric with the server stand-in, through the first-run
 * guide to the home screen; prints the texts on the screen and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        AppRun.startServer();
        try {
            Activity guide = AppRun.next(AppRun.launch(MainActivity.class, null));
            System.out.println("[start] " + guide.getClass().getSimpleName() + ": " + AppRun.texts(guide));
            AppRun.click(guide, R.id.goto_login_tv);
            final Activity main = AppRun.next(guide);
            AppRun.waitUntil("the home screen's data", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    ViewPager menus = (ViewPager) main.findViewById(R.id.menu_viewpager);
                    return menus.getAdapter() != null && menus.getAdapter().getCount() > 0;
                }
            });
            AppRun.settle();
            System.out.println("[start] " + main.getClass().getSimpleName() + ": " + AppRun.texts(main));
            View root = main.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File png = new File("target/start.png");
            png.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(png);
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("[start] screenshot: " + png.getAbsolutePath());
        } finally {
            AppRun.stopServer();
        }
    }
}
