package com.cybevex.drnajeeblecture;

import android.app.Activity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Starts the app from the launcher as a phone does and prints what the first screen shows; the
 * README's start command runs this.
 */
public class LauncherTest extends AppTest {

    @Test
    public void launcherShowsTheSplashWithoutASession() {
        Activity first = launch();
        List<String> shown = texts(first);
        System.out.println("First screen (" + first.getClass().getSimpleName() + "): " + shown);
        assertTrue(shown.toString(), shown.contains(first.getString(R.string.login)));
    }
}
