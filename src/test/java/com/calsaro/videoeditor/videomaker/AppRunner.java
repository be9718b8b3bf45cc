package com.calsaro.videoeditor.videomaker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;

/**
 * The start command (README): creates the manifest's launcher activity under Robolectric, as a
 * device would on a tap of the app icon, saves a picture of the screen the user reaches to
 * target/main-screen.png and prints the texts and buttons on it. Not part of the test run.
 */
public class AppRunner extends HostTest {

    @Test
    public void start() throws Exception {
        Activity a = AppStartTest.launch(app);
        File png = new File("target/main-screen.png");
        shot(a, png);
        System.out.println("Screen: " + a.getClass().getName() + " (picture: " + png.getAbsolutePath() + ")");
        print(a.getWindow().getDecorView());
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Button) {
            System.out.println("  [button] " + ((Button) v).getText());
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) v).getText());
        } else if (v instanceof ImageButton) {
            System.out.println("  [button] " + v.getContentDescription());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
