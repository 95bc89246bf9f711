/*
 * Click handler for the underlined NFC header link that opens the system NFC settings screen
 * through the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

class NfcSettingsClickListener2 implements View.OnClickListener
{
  final EsePaymentFragment fragment;

  NfcSettingsClickListener2(EsePaymentFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent("android.settings.NFC_SETTINGS");
    this.fragment.startActivity(intent);
  }
}
