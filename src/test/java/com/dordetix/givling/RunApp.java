/*
 * Starts the app under Robolectric against the test GameServer and records its first screen. The
 * run test launches through AppStart, prints the visible texts of HomeActivity's window and saves
 * a PNG of it. main runs that same test through JUnitCore, so the class works as a program.
 */
package com.dordetix.givling;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordetix.givling.view.HomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the program under Robolectric, its host: the game-server stand-in, SplashActivity,
 * then HomeActivity's first screen, whose texts are printed and whose picture goes to
 * target/start.png. Run with: mvn -q test-compile exec:exec@run
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    /**
     * JUnitCore applies the RobolectricTestRunner named on the class, so the Android environment
     * exists. main prints each failure's trace and exits with 0 on success or 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(RunApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // start runs the GameServer and points givling.server at it. The finally block stops it
        // even when launch or drawing throws.
        AppStart appStart = new AppStart().start();
        try {
            HomeActivity home = appStart.launch();
            View screen = home.getWindow().getDecorView();
            System.out.println("Screen: " + AppStart.currentFragment(home).getClass().getSimpleName());
            printTexts(screen);
            // The decor view spans the whole window. The NATIVE graphics mode set on the class
            // makes draw produce real pixels in the bitmap.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/start.png");
        } finally {
            appStart.stop();
        }
    }

    /**
     * Depth-first walk that prints each shown TextView with text. Views inside a hidden parent
     * print nothing, because isShown checks the ancestors too.
     */
    private static void printTexts(View view) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
