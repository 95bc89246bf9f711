/*
 * Callbacks DtmfRecognizer makes when recognition starts or stops, and when a ten-character number
 * ends with '*'.
 */
package unnamed;

public interface RecognizerListener {

    void onStopped();
    void onNumber(String number);
    void onStarted();
}
