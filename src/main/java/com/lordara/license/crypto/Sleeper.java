package com.lordara.license.crypto;

/**
 * 스레드가 잠들어 있는 동안 다른 스레드가 얼마나 많은 일을 수행할 수 있는지를 계산하는 데 사용한다.
 */
class Sleeper extends Thread {
    private int sleepMillis = 0;
    Sleeper(int millis) {
        sleepMillis = millis;
    }

    /**
     * An interrupt is swallowed; the thread just finishes early.
     */
    public final void run() {
        try {
            Thread.sleep(sleepMillis);
        } catch (InterruptedException ex) {
        }
    }
}
