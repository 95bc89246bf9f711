/*
 * Two completion hooks, one without data and one carrying an integer result code.
 */
package unnamed;

public interface ExternalTicketCallback {
	void onComplete();
	void onResult(int resultCode);
}
