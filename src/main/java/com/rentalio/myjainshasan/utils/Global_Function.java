package com.rentalio.myjainshasan.utils;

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


}
