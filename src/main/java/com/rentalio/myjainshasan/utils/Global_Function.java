package com.rentalio.myjainshasan.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Class getting a data of seek bar amd calculation for the progress.
 */

public class Global_Function {


    /**
     * Maps a 0 to 100 percentage to milliseconds at whole-second precision. For example, 50 of
     * 185500 ms gives 92000.
     */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    /**
     * Closes each stream that is not null, ignoring a failure to close.
     */
    public static void closeQuietly(Closeable... streams) {
        for (Closeable stream : streams) {
            try {
                if (stream != null) stream.close();
            } catch (IOException e) {
            }
        }
    }


}
