/*
 * Gathers item counts for the wallet home and posts them to a handler. Per-type totals and new
 * counts come from WalletStats provider queries, and store counts come from the companion table.
 * Payment card counts come from walking the payment method list. Results go into one HashMap with
 * fixed string keys, sent as the obj of a single Message. With a null handler the counts are
 * computed but not sent, and run makes blocking queries on whichever thread calls it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.WalletApplication;

import java.util.HashMap;
import java.util.List;

class CountsLoader implements Runnable {
	private Handler handler = null;
	
	/**
	 * Totals per category; each is written at most once per run.
	 */
	private int couponCount = 0;
	private int membershipCount = 0;
	private int ticketCount = 0;
	private int creditCardCount = 0;
	private int eseCardCount = 0;	
	private int multiPgCardCount = 0;	
	private int storeCount = 0;
	private int cpgCount = 0;
	
	/**
	 * Matching counts of new items, stored beside the totals.
	 */
	private int newCouponCount = 0;
	private int newMembershipCount = 0;
	private int newTicketCount = 0;
	private int newCreditCardCount = 0;
	private int newEseCardCount = 0;
	private int newMultiPgCardCount = 0;	
	private int newStoreCount = 0;
	private int newCpgCount = 0;
	
	CountsLoader(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		couponCount =  WalletStats.queryFirstInt(WalletApplication.getInstance().getApplicationContext(),
				ProductType.COUPON.name(), false);
		membershipCount = WalletStats.queryFirstInt(WalletApplication.getInstance().getApplicationContext(),
				ProductType.MEMBERSHIP.name(), false);
		ticketCount = WalletStats.queryFirstInt(WalletApplication.getInstance().getApplicationContext(),
				ProductType.TICKET.name(), false);
		cpgCount = WalletStats.queryFirstInt(WalletApplication.getInstance().getApplicationContext(),
				ProductType.MEMBERSHIP_CPG.name(), false);
		
		
		newCouponCount =  WalletStats.queryFirstInt(WalletApplication.getInstance().getApplicationContext(),
				ProductType.COUPON.name(), true);
		newMembershipCount = WalletStats.queryFirstInt(WalletApplication.getInstance().getApplicationContext(),
				ProductType.MEMBERSHIP.name(), true);
		newTicketCount = WalletStats.queryFirstInt(WalletApplication.getInstance().getApplicationContext(),
				ProductType.TICKET.name(), true);
		newCpgCount = WalletStats.queryFirstInt(WalletApplication.getInstance().getApplicationContext(),
				ProductType.MEMBERSHIP_CPG.name(), true);
		
		// When the last sync time is below zero and carrier function 07 or 06 is enabled, card
		// counts are set to zero and the payment method table is not read.
		if ((SyncExecutor.getInstance(WalletApplication.getInstance().getApplicationContext()).getLastSyncTime() < 0)
				&& (CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance().getApplicationContext(), "07") || CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance().getApplicationContext(), "06"))) {
			creditCardCount = 0;
			newCreditCardCount = 0;
			multiPgCardCount = 0;
			}
			else {
			List<AppInfo> apps = PaymentMethodDao.getInstance(WalletApplication.getInstance().getApplicationContext()).getAllPaymentMethods();
			
			if (apps != null && apps.size() > 0) {
				String label;
				for (AppInfo app : apps) {
					
					// Checked per card. When neither multi-PG mode nor multi-PG availability
					// holds, cards count as credit cards; otherwise they count as multi-PG cards.
					if(!DeviceUtil.isMultiPgMode(WalletApplication.getInstance().getApplicationContext())
							&& !DeviceUtil.isMultiPgAvailable(WalletApplication.getInstance().getApplicationContext())) {
						// Icon path 99 is skipped in both branches. Path 11 is also skipped for
						// credit cards, and path 09 for multi-PG cards.
						if (!"99".equals(app.getIconPath())){
							if("02".equals(app.getIconPath())){
								// Counted only when the card label matches the phone number
								label = WalletProperties.getInstance().getKoreaPhoneNum();
								// Dashes are stripped from both values so that formats compare
								// equal, e.g. a number stored as 12-34 matches a card label 1234.
								// An empty number counts nothing.
								label = (label == null) ? "" : label.replace("-", "");
								if (label != null && !"".equals(label)) {
									String label2 = app.getLabel();
									label2 = (label2 == null) ? "" : label2.replace("-", "");
									if (label2 != null && !"".equals(label2)) {
										if (label.equals(label2)) {
											creditCardCount++;
											// A file size below 1 marks the card as new.
											if (app.getFileSize() < 1) {
												newCreditCardCount++;
											}
										}
									}
								}
							}
							else if (!"11".equals(app.getIconPath())){
								creditCardCount++;
								if (app.getFileSize() < 1) {
									newCreditCardCount++;
								}
							}
						}
					}
					else {
						if (!"99".equals(app.getIconPath()) && !"09".equals(app.getIconPath())){
							multiPgCardCount++;
							if (app.getFileSize() < 1) {
								newMultiPgCardCount++;
							}
						}
					}
				}
			}
		}
		
		storeCount =  WalletStats.countStoreItems();
		newStoreCount = WalletStats.countStoreItemsAlt();
		
		if(handler != null) {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			// Key spellings mix styles (e.g. CREDITCARD beside NewCreditCardCount) and must match
			// exactly whatever reads the map.
			map.put("Coupon", couponCount);
			map.put("Membership", membershipCount);
			map.put("Ticket", ticketCount);
			map.put("CREDITCARD", creditCardCount);
			map.put("ESECARD", eseCardCount);
			map.put("Store", storeCount);
			map.put("CPG", cpgCount);
			
			map.put("NewCoupon", newCouponCount);
			map.put("NewMembership", newMembershipCount);
			map.put("NewCreditCardCount", newCreditCardCount);
			map.put("NewEseCardCount", newEseCardCount);
			map.put("NewTicket", newTicketCount);
			map.put("NewStore", newStoreCount);	
			map.put("NewCPG", newCpgCount);			
			
			if (DeviceUtil.isMultiPgMode(WalletApplication.getInstance().getApplicationContext())) {
			}
			// The multi-PG entries go into every map and hold zero when no card took that branch.
			map.put("MULTIPGCARD", multiPgCardCount);		
			map.put("NewMultiPgCardCount", newMultiPgCardCount);			
			Message msg = Message.obtain();
			msg.obj = map;
			handler.sendMessage(msg);
		}
	}
}
