/*
 * On a view click, builds a CustomDialogFragment whose title and message come from the fragment's
 * string resources, and shows it through the fragment's fragment manager.
 */
package unnamed;

import android.view.View;

class InfoButtonListener implements View.OnClickListener
{

    final CloListFragment fragment;

    InfoButtonListener(CloListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
        dialogFragment.setTitle(fragment.getString(R.string.SS_SHEZAM));
        dialogFragment.setMessage2(fragment.getString(R.string.IDS_COM_BODY_SHAZAM_IS_CHANGING_A_FEW_THINGS_TO_OFFER_ONLY_THE_ELECTRONIC_RECEIPTS_ADN_PERSONALISED_OFFERS_YOU_WANT_PLUS_REMINDERS_NOTIFYING_YOU_WHERE_YOU_CAN_SEE_THESE_GREAT_OFFERS));

        // A null tag means the shown dialog cannot later be looked up by tag.
        dialogFragment.show((fragment).getFragmentManager(), null);

    }
}
