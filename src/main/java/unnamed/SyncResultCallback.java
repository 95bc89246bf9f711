package unnamed;

/**
 * Receives a CalendarSyncTask's type code and whether its work succeeded.
 */
public interface SyncResultCallback {
    void onResult(int taskType, boolean success);
}
