package unnamed;

/** Told whether the user went to the store to update an app or declined. */
public interface MarketUpdateCallback {
    void onConfirmed();

    void onDeclined();
}
