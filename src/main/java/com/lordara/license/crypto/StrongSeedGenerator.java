/*
 * Measures, once when the class loads, how many times the current thread can yield while a Sleeper
 * thread sleeps for 1000 ms, and turns that count into a rate.
 */
package com.lordara.license.crypto;

/**
 * 스레드 스케쥴링을 이용한 시드 생성기
 */

public class StrongSeedGenerator {
    private static int spinRate;

    static {
        calibrate();
    }

    private static int countYieldsWhileSleeping(int sleepTime) {
        int count = 0;

        Thread sleeper = new Sleeper(sleepTime);

        sleeper.start();

        while (sleeper.isAlive()) {
            count++;
            Thread.yield();
        }

        return count;
    }

    private static void calibrate() {
        int referenceCount = 55000000;
        int reps = 1000;

        int iterations = countYieldsWhileSleeping(reps);

        // Fewer yields give a larger rate. For example, 5500 yields give 55000000 / 5500 = 10000,
        // which stays below the 30000 cap.
        spinRate = referenceCount / iterations;

        if (spinRate > 30000) {
            spinRate = 30000;
        }
    }
}
