/*
 * Each click starts the members club activity from the menu's context, with an explicit intent and
 * no extras or flags.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v2.membersclub.view.activity.SamsungMembersClubActivity;

class MembersClubClickListener implements View.OnClickListener {
	MembersClubClickListener(WalletQuickMenu walletquickmenu)
	{
		menu = walletquickmenu;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent(menu.context, SamsungMembersClubActivity.class);
		menu.context.startActivity(intent);
	}

	final WalletQuickMenu menu;
}
