/*
 * Receives a WorkCallable's result on the main thread.
 */
package unnamed;

public interface ResultCallback2<Result> {

    void onResult(Result result);

}
