/*
 * Launches the app the way Android does, through the launcher intent its manifest declares. It
 * saves the first screen and the keyboard view as PNG files under target and prints each path.
 * Native graphics mode makes drawing produce real pixels. The keyboard is bound to a plain field
 * and sized to the screen's width before it is drawn.
 */
package com.sytenex.sindhikeyboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as Android does and saves what it shows:
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is read from the intent, so the run follows whichever activity the
        // manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity setup = Robolectric.buildActivity(launcher, launch).setup().get();
        save(setup.getWindow().getDecorView(), "setup-screen.png");

        SimpleIME_Sindhi ime = Robolectric.buildService(SimpleIME_Sindhi.class).create().get();
        View keyboard = ime.onCreateInputView();
        EditText field = new EditText(setup);
        EditorInfo editorInfo = new EditorInfo();
        ime.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(editorInfo), editorInfo);
        int width = setup.getWindow().getDecorView().getWidth();
        // The keyboard view has no parent, so it is measured at the screen's exact width with free
        // height and then laid out by hand. Without this its size stays zero and nothing can be
        // drawn.
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        keyboard.layout(0, 0, keyboard.getMeasuredWidth(), keyboard.getMeasuredHeight());
        save(keyboard, "keyboard.png");
    }

    private static void save(View view, String name) throws Exception {
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }
}
