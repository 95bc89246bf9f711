package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * One card-linked offer (CloDetailActivity), passed under "CLOfferDetail". With "ButtonON" the
 * button adds the offer (campaign event; RESULT_OK on success); without it the button hands the
 * offer back under "ClickDelete" with result 1003 for the list to delete.
 */
public class OfferDetailFragment extends BaseFragment {
    CloOffer offer;
    private boolean addMode;
    private final Handler addHandler = new OfferAddHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Intent intent = getActivity().getIntent();
        offer = (CloOffer) intent.getSerializableExtra("CLOfferDetail");
        addMode = intent.getBooleanExtra("ButtonON", false);
        View root = inflater.inflate(R.layout.fragment_offer_detail, container, false);
        if (offer == null) {
            getActivity().finish();
            return root;
        }
        ((TextView) root.findViewById(R.id.offer_detail_brand)).setText(offer.getBrandName());
        ((TextView) root.findViewById(R.id.offer_detail_headline)).setText(offer.getHeadline());
        ((TextView) root.findViewById(R.id.offer_detail_expiration)).setText(offer.getExpirationDate());
        ((TextView) root.findViewById(R.id.offer_detail_instructions)).setText(offer.getInstructions());
        ((TextView) root.findViewById(R.id.offer_detail_fine_print)).setText(offer.getInstructionsFinePrint());
        Button button = (Button) root.findViewById(R.id.offer_detail_button);
        button.setText(addMode ? R.string.IDS_POM_BUTTON_OK : R.string.delete);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
        return root;
    }

    void onButtonClick() {
        if (addMode) {
            showProgressDialog();
            CloManager.getInstance().postCampaignEvent(getActivity(), addHandler, offer.getCampaignId());
        } else {
            Intent data = new Intent();
            data.putExtra("ClickDelete", offer);
            getActivity().setResult(1003, data);
            getActivity().finish();
        }
    }

    void onAdded(boolean success) {
        dismissProgressDialog();
        if (success) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            showNetworkErrorDialog(false);
        }
    }

    /** Back is never taken by this screen. */
    public boolean initProgressDialog() {
        return false;
    }
}
