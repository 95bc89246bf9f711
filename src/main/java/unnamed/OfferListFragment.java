package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sec.android.wallet.v25.nonpayment.clo.view.activity.CloCardRegistrationActivity;
import com.sec.android.wallet.v25.nonpayment.clo.view.activity.CloDetailActivity;

import java.util.ArrayList;

/**
 * The card-linked offers a user can add (CloAddActivity). It lists the server's offers; a tap
 * opens the offer in CloDetailActivity with its add button on, and an added offer reloads the
 * list. Offers are added to a registered card: without one (no token) the register button opens
 * CloCardRegistrationActivity.
 */
public class OfferListFragment extends BaseFragment implements OfferClickCallback {
    final ArrayList<CloOffer> offers = new ArrayList<CloOffer>();
    OfferAdapter adapter;
    private final Handler offerHandler = new OfferListHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_offers, container, false);
        root.findViewById(R.id.no_network).setVisibility(View.GONE);
        root.findViewById(R.id.empty_scroll).setVisibility(View.GONE);
        adapter = new OfferAdapter(getActivity(), this, offers);
        ((ListView) root.findViewById(R.id.offer_listview)).setAdapter(adapter);
        View register = root.findViewById(R.id.clo_register_button);
        register.setVisibility(SecureKeyStore.getInstance(getActivity()).getCachedValue2().isEmpty() ? View.VISIBLE : View.GONE);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CloCardRegistrationActivity.class));
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestOffers();
    }

    void requestOffers() {
        if (!NetworkManager.isNetworkAvailable(getActivity())) {
            showNetworkErrorDialog(true);
            return;
        }
        showProgressDialog();
        // Without a registered user only the offers that need no user are asked for.
        boolean cachedOnly = SecureKeyStore.getInstance(getActivity()).getCachedValue1().isEmpty();
        CloManager.getInstance().requestOffers(getActivity(), offerHandler, cachedOnly);
    }

    @Override
    public void onOfferClick(CloOffer offerClicked) {
        Intent intent = new Intent(getActivity(), CloDetailActivity.class);
        intent.putExtra("CLOfferDetail", offerClicked);
        intent.putExtra("ButtonON", true);
        startActivityForResult(intent, 1004);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            CloManager.getInstance().notifyListener();
            requestOffers();
        }
    }

    /** Back is never taken by this list. */
    public boolean restartIntro2() {
        return false;
    }
}
