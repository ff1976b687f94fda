/*
 * Calls LogWriter's static writer with the name Givling, then checks three things: the path it
 * returns, that it creates the Log folder under the app's files directory, and that getFilePath
 * reports that same folder.
 */
package com.dordetix.givling.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The feedback report attaches the log file that LogWriter names and places. */
@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {

    @Test
    public void activityLogGoesToTheLogFolderUnderItsName() {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(context.getFilesDir(), "Log");

        String location = LogWriter.writeActivityLogToFile(context, "Givling", LogType.DEBUG);

        // The expected name carries the .0 suffix, so the path returned is Log/Givling.txt.0 under
        // getFilesDir().
        assertEquals(new File(folder, "Givling.txt.0").getAbsolutePath(), location);
        assertTrue(folder.isDirectory());
        assertEquals(folder.getAbsolutePath(), new LogWriter(context).getFilePath(context, "Givling"));
    }
}
