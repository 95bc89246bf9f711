package unnamed;

/** Told which merchant (id, name) was tapped in the category list. */
public interface MerchantClickListener {
    void onMerchantClicked(String merchantId, String merchantName);
}
