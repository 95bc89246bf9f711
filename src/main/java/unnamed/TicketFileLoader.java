/*
 * Unpacks a ticket archive into the app's private resource directory and turns its contents into
 * ContentValues rows for later insertion. The constructor drives the whole path: extractArchive
 * copies entries to disk, records image rows from their folder layout, and decrypts the data.json
 * entry into dataJson. importJson then walks the skins and tickets arrays, merging with rows
 * already stored through the content provider, and collectTicketValues splits each ticket into
 * ticket, detail, brand and product-link rows. Callers read the results through the getters once
 * construction returns.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketFileLoader {

	/**
	 * Private app directory that every extracted entry is written under; it is resolved once, when
	 * the class loads.
	 */
	private static final File resourceDir = WalletApplication.getInstance().getDir("resource", Context.MODE_PRIVATE);

	/**
	 * Row lists are filled only during construction and are handed out as-is by the getters below.
	 */
	private ArrayList<ContentValues> skinValues = new ArrayList<ContentValues>();
	private ArrayList<ContentValues> brandValues = new ArrayList<ContentValues>();
	private ArrayList<ContentValues> ticketValues = new ArrayList<ContentValues>();
	private ArrayList<ContentValues> ticketDetailValues = new ArrayList<ContentValues>();
	private ArrayList<ContentValues> partnerValues = new ArrayList<ContentValues>();
	private ArrayList<ContentValues> imageValues = new ArrayList<ContentValues>();
	private ArrayList<ContentValues> productLinkValues = new ArrayList<ContentValues>();
	/**
	 * Id of each ticket parsed from data.json, in array order, recorded whether its rows end up
	 * built from the incoming ticket or from a merged stored one.
	 */
	private ArrayList<String> ticketIds = new ArrayList<String>();

	/**
	 * Set only by the three-argument constructor; it changes the temporary data file name, makes
	 * tickets merge with stored copies and adds JSON_UPDT to detail rows.
	 */
	private boolean updateMode = false;
	/**
	 * Left null for a null or empty argument; the string concatenation in decrypt then renders it
	 * as the text null.
	 */
	private String passphrase = null;
	/**
	 * Parsed data.json content; it stays null when the archive has no such entry, and importJson
	 * is then skipped.
	 */
	private JSONObject dataJson = null;


	/**
	 * Loads with update mode off.
	 */
	public TicketFileLoader(File inputZipFile, String passphrase) throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException, JSONException, IOException {
		this(inputZipFile, passphrase, false);
	}

	public TicketFileLoader(File inputZipFile, String passphrase, boolean updateMode) throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException, JSONException, IOException {
		// A null or directory argument leaves every list empty and deletes nothing.
		if (inputZipFile == null || inputZipFile.isDirectory()) {
			return;
		}
		this.updateMode = updateMode;
		if (!TextUtils.isEmpty(passphrase)) {
			this.passphrase = passphrase;
		}
		// Extraction must finish first because it is what sets dataJson; if it throws, the archive
		// file is not deleted.
		extractArchive(inputZipFile);
		inputZipFile.delete();

		if (dataJson != null) {
			importJson(dataJson);
		}
	}

	/**
	 * Streams each entry to resourceDir. The data entry is written out, read back whole, decrypted
	 * or taken as plain text, parsed into dataJson and then deleted; other entries are written
	 * only if no file of that name exists yet.
	 */
	private void extractArchive(File zip) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, JSONException, IOException {
		String outFilename;
		boolean isDataFile = false;
		boolean isImageFile = false;
		ZipInputStream zis = null;

		try {
			zis = new ZipInputStream(new FileInputStream(zip));

			for (ZipEntry ze = zis.getNextEntry(); ze != null; ze = zis.getNextEntry()) {
				outFilename = ze.getName();
				isDataFile = false;

				if (TextUtils.isEmpty(outFilename)) {
					continue;
				}

				// The data entry is renamed to the current millisecond count plus .json, with an
				// update prefix in update mode; the renamed file lives only until it is parsed.
				if (outFilename.equals("data.json")) {
					if (updateMode) {
						outFilename = "update" + System.currentTimeMillis() + ".json";
					} else {
						outFilename = System.currentTimeMillis() + ".json";
					}
					isDataFile = true;
				}

				// Checked against the renamed name, so a data entry is never treated as an image.
				isImageFile = outFilename.endsWith(".jpg") || outFilename.endsWith(".jpeg")
						|| outFilename.endsWith(".png");

				File newFile = new File(resourceDir, outFilename);
				// Skip entries that would resolve outside the resource directory.
				if (!newFile.getCanonicalPath().startsWith(resourceDir.getCanonicalPath() + File.separator)) {
					continue;
				}
				// Directory entries only create the folder and write nothing else.
				if (ze.isDirectory()) {
					newFile.mkdirs();
					continue;
				} else {
					// Nested entries need their parent folders created before the output stream
					// can open.
					File parentDir = newFile.getParentFile();
					if (parentDir != null && !parentDir.exists()) {
						parentDir.mkdirs();
					}
				}

				// The data entry is copied to disk in full first, then read back into one array so
				// decrypt gets the whole ciphertext in one call.
				if (isDataFile) {
					FileOutputStream fOut = new FileOutputStream(newFile);
					try {
						byte[] buffer = new byte[1024];
						int length;
						while ((length = zis.read(buffer)) > 0) {
							fOut.write(buffer, 0, length);
						}
					} finally {
						fOut.close();
					}

					FileInputStream fIn = new FileInputStream(newFile);
					try {
						// For a local file available() gives the remaining length, so the array
						// fits the whole file; an empty file skips the read loop and leaves an
						// empty array.
						byte[] enc1 = new byte[fIn.available()];
						while (enc1.length > 0 && fIn.read(enc1) != -1) {
							// Do nothing.
						}
						byte[] plaintext = decrypt(enc1);

						// Falls back to the raw bytes when the data is not encrypted.
						if (plaintext != null && plaintext.length > 0) {
							dataJson = new JSONObject(new String(plaintext));
						} else {
							dataJson = new JSONObject(new String(enc1));
						}
					} finally {
						fIn.close();
					}

					// Only dataJson keeps the content once the temporary file is removed.
					newFile.delete();
				} else {
					// Files already present are left untouched and produce no image row, so
					// importing the same archive again adds no duplicate image rows.
					if (!newFile.exists()) {
						if (isImageFile) {
							ContentValues content = new ContentValues();
							// Type and id come from the folder layout: for
							// resourceDir/skin/abc/x.png the grandparent skin is the type and the
							// parent abc the id; ticket images sit one level deeper, as in
							// resourceDir/ticket/t1/abc/x.png, where ancestor three is ticket and
							// the id is again abc.
							String dirname = getAncestorName(newFile, 2);
							String brandId = getAncestorName(newFile, 1);
							String dirnameTicket = getAncestorName(newFile, 3);

							if (!TextUtils.isEmpty(dirname) && ("group".equals(dirname) ||
									"skin".equals(dirname) || "product".equals(dirname))) {
								content.put("IMG_TYPE", dirname);
								content.put("IMG_ID", brandId);
								content.put("IMG_PATH", newFile.getAbsolutePath());
							} else if (!TextUtils.isEmpty(dirnameTicket) && "ticket".equals(dirnameTicket)) {
								content.put("IMG_TYPE", dirnameTicket);
								content.put("IMG_ID", brandId);
								content.put("IMG_PATH", newFile.getAbsolutePath());
							}
							// Only an image matching one of the two layouts has all three keys;
							// any other image is still written to disk, but without a row.
							if (content.size() == 3) {
								imageValues.add(content);
							}
						}

						FileOutputStream fOut = null;
						try {
							fOut = new FileOutputStream(newFile);
							byte[] buffer = new byte[1024];
							int length;
							while ((length = zis.read(buffer)) > 0) {
								fOut.write(buffer, 0, length);
							}
						} finally {
							if (fOut != null) {
								fOut.close();
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Logs the archive path and cause, then rethrows so the constructor stops before
			// deleting the archive or importing anything.
			LogUtil2.error("TicketFileLoader", zip.getAbsolutePath());
			LogUtil2.error("TicketFileLoader", e.getMessage(), e);
			throw e;
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
					LogUtil2.error("TicketFileLoader", e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Derives key and IV from a single SHA-256 digest: the 32-byte digest is the AES key and its
	 * first 16 bytes the CBC IV. It tries the digest of passphrase, colon and wallet id first,
	 * then the digest of the wallet id alone, and returns null when both fail, which the caller
	 * takes as unencrypted input.
	 */
	private byte[] decrypt(byte[] enc) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		byte[] plaintext = null;

		// The same digest instance serves the fallback key; each digest call resets it, so the
		// second hash starts clean.
		MessageDigest md = MessageDigest.getInstance("SHA-256");

		WalletProperties properties = WalletProperties.getInstance();
		String SwalletId = properties.getSwalletMasterId(WalletApplication.getInstance());

		String salt = passphrase + ":" + SwalletId;
		byte[] digest = md.digest(salt.getBytes("UTF-8"));

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", Security.getProvider("BC"));
		IvParameterSpec ivParamSpec = new IvParameterSpec(digest, 0, 16);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest, "AES"), ivParamSpec);

		try {
			// With PKCS5 padding a wrong key normally fails here on the padding check, which sends
			// control to the second key.
			plaintext = cipher.doFinal(enc);
		} catch (Exception e1) {
			// Retry with a key derived from the wallet id alone.
			byte[] digest2 = md.digest(SwalletId.getBytes("UTF-8"));
			Cipher cipher2 = Cipher.getInstance("AES/CBC/PKCS5Padding", Security.getProvider("BC"));
			IvParameterSpec ivParamSpec2 = new IvParameterSpec(digest2, 0, 16);
			cipher2.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest2, "AES"), ivParamSpec2);

			try {
				plaintext = cipher2.doFinal(enc);
			} catch (Exception e2) {
				// Do nothing.
			}
		}
		return plaintext;
	}

	/**
	 * Walks up depth parents and returns that ancestor's name: depth 0 is the file itself, 1 its
	 * folder, 2 the folder above. Returns null when the path runs out of parents first.
	 */
	private String getAncestorName(File file, int depth) {
		if (file == null) {
			return null;
		}

		if (depth > 0) {
			return getAncestorName(file.getParentFile(), --depth);
		} else {
			return file.getName();
		}
	}

	/**
	 * Skins are handled before tickets. A skin already stored under the same name is updated from
	 * the incoming JSON and saved whole; otherwise the incoming JSON is stored unchanged. Array
	 * items that are not objects, or that fail to parse, are skipped.
	 */
	private void importJson(JSONObject json) {
		ContentValues content;

		JSONArray jsonAryOfSkins = json.optJSONArray("skins");
		if (jsonAryOfSkins != null) {
			for (int i = 0; i < jsonAryOfSkins.length(); i++) {
				JSONObject jsonSkin = jsonAryOfSkins.optJSONObject(i);

				if (jsonSkin == null) {
					continue;
				}

				SkinTemplate skin = SkinTemplate.parse(jsonSkin);
				if (skin != null) {
					content = new ContentValues();
					content.put("SKIN_ID", skin.getName());
					SkinTemplate existSkin = loadSkin(skin.getName());
					if (existSkin == null) {
						content.put("SKIN_JSON", jsonSkin.toString());
					} else {
						existSkin.update(jsonSkin);
						content.put("SKIN_JSON", existSkin.toString());
					}
					skinValues.add(content);
				}
			}
		}

		JSONArray jsonAryOfTickets = json.optJSONArray("tickets");
		if (jsonAryOfTickets != null) {
			for (int i = 0; i < jsonAryOfTickets.length(); i++) {
				JSONObject jsonTicket = jsonAryOfTickets.optJSONObject(i);

				if (jsonTicket == null) {
					continue;
				}

				Ticket ticket = Ticket.fromJson(jsonTicket);
				if (ticket != null) {

					// Recorded before any merge, so the id list covers every ticket that parsed,
					// whichever path below builds its rows.
					ticketIds.add(ticket.getTicketId());

					// In update mode the stored ticket is loaded and updated from the new JSON;
					// any exception along that path falls back to rows built from the incoming
					// ticket alone. Both paths pass the incoming JSON text on for JSON_UPDT.
					if (updateMode) {
						try {
							Ticket oldTicket;
							oldTicket = loadTicket(ticket.getTicketId());
							oldTicket.updateFrom(jsonTicket);
							collectTicketValues(oldTicket, jsonTicket.toString());
						} catch (Exception e) {
							LogUtil2.info("TicketFileLoader", e.getMessage());
							collectTicketValues(ticket, jsonTicket.toString());
						}
					} else {
						collectTicketValues(ticket, jsonTicket.toString());
					}
				}
			}
		}
	}

	/**
	 * Rebuilds a ticket from its stored detail row: each JSON_* column becomes one key of an
	 * object, wrapped under ticketId, and that wrapper is what Ticket.fromJson receives. A column
	 * that is missing or fails to parse is logged and left out, so the result can be partial; null
	 * comes back when the query returns no cursor.
	 */
	private Ticket loadTicket(String ticketId) {
		Ticket ticket = null;
		JSONObject ticketJson = new JSONObject();

		Cursor c = WalletApplication.getInstance().getContentResolver()
				.query(Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_URI, ticketId), null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {

					try {
						ticketJson.put("head",
								new JSONObject(c.getString(c.getColumnIndex("JSON_HEAD"))));
					} catch (Exception e) {
						LogUtil2.error("TicketFileLoader", e.getMessage());
					}

					try {
						ticketJson.put("product",
								new JSONObject(c.getString(c.getColumnIndex("JSON_PRODUCT"))));
					} catch (Exception e) {
						LogUtil2.error("TicketFileLoader", e.getMessage());
					}

					try {
						ticketJson.put("partners",
								new JSONArray(c.getString(c.getColumnIndex("JSON_PTNER"))));
					} catch (Exception e) {
						LogUtil2.error("TicketFileLoader", e.getMessage());
					}

					try {
						ticketJson.put("view",
								new JSONArray(c.getString(c.getColumnIndex("JSON_VIEW"))));
					} catch (Exception e) {
						LogUtil2.error("TicketFileLoader", e.getMessage());
					}

					try {
						ticketJson.put("alerts",
								new JSONArray(c.getString(c.getColumnIndex("JSON_ALERT"))));
					} catch (Exception e) {
						LogUtil2.error("TicketFileLoader", e.getMessage());
					}

					try {
						ticketJson.put("planners",
								new JSONArray(c.getString(c.getColumnIndex("JSON_PLNER"))));
					} catch (Exception e) {
						LogUtil2.error("TicketFileLoader", e.getMessage());
					}
				}
			}
			// The cursor is closed before parsing, as every needed value has already been copied
			// out.
			c.close();

			JSONObject jsonTicket = new JSONObject();
			try {
				jsonTicket.put(ticketId, ticketJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			ticket = Ticket.fromJson(jsonTicket);
		}
		return ticket;
	}

	/**
	 * Returns the stored skin with this id parsed back into a SkinTemplate, or null when there is
	 * no cursor, no row, or the stored JSON fails to parse.
	 */
	private SkinTemplate loadSkin(String skinId) {
		SkinTemplate Skin = null;
		String skinJsonString = null;

		Cursor c = WalletApplication.getInstance().getContentResolver()
				.query(Uri.withAppendedPath(WalletContentProvider.SKIN_URI, skinId), null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					skinJsonString = c.getString(c.getColumnIndex("SKIN_JSON"));
				}
			}
			c.close();
		}

		if (skinJsonString != null) {
			try {
				Skin = SkinTemplate.parse(new JSONObject(skinJsonString));
			} catch (Exception e) {
				LogUtil2.error("TicketFileLoader", e.getMessage());
			}
		}

		return Skin;
	}

	/**
	 * Splits one ticket into rows: a summary row, a detail row with each part as JSON text, a
	 * brand row from its group, and one product-link row per link code. Parts that are missing or
	 * empty are left out of a row rather than stored as empty values.
	 */
	private void collectTicketValues(Ticket ticket, String jsonString) {
		ContentValues content = new ContentValues();
		if (!TextUtils.isEmpty(ticket.getTicketId())) {
			content.put("TKT_ID", ticket.getTicketId());
		}

		ContentValues detail = new ContentValues();
		if (!TextUtils.isEmpty(ticket.getTicketId())) {
			detail.put("TKT_ID", ticket.getTicketId());
		}
		if (ticket.getProduct() != null && !TextUtils.isEmpty(ticket.getProduct().getSkinId())) {
			detail.put("SKIN_ID", ticket.getProduct().getSkinId());
		}
		if (ticket.getProduct() != null && !TextUtils.isEmpty(ticket.getProduct().toString())) {
			detail.put("JSON_PRODUCT", ticket.getProduct().toString());
		}
		if (ticket.getView() != null && !TextUtils.isEmpty(ticket.getView().toString())) {
			detail.put("JSON_VIEW", ticket.getView().toString());
		}
		if (ticket.getPlanners() != null && !TextUtils.isEmpty(ticket.getPlanners().toString())) {
			detail.put("JSON_PLNER", ticket.getPlanners().toString());
		}
		if (ticket.getAlerts() != null && !TextUtils.isEmpty(ticket.getAlerts().toString())) {
			detail.put("JSON_ALERT", ticket.getAlerts().toString());
		}
		if (ticket.getPartners() != null && !TextUtils.isEmpty(ticket.getPartners().toString())) {
			detail.put("JSON_PTNER", ticket.getPartners().toString());
		}
		if (ticket.getHead() != null && !TextUtils.isEmpty(ticket.getHead().toString())) {
			detail.put("JSON_HEAD", ticket.getHead().toString());
		}
		// The incoming JSON text is kept in JSON_UPDT. The TKT_LAST_UPDT_DT of 0 put here is
		// replaced further down, since that key is put again with the current time.
		if (updateMode) {
			detail.put("JSON_UPDT", jsonString);
			content.put("TKT_LAST_UPDT_DT", 0);
		}

		if (detail.size() > 0) {
			ticketDetailValues.add(detail);
		}

		if (ticket.getHead() != null) {
			TicketHead head = ticket.getHead();
			if (!TextUtils.isEmpty(head.getVersion())) {
				content.put("TKT_VER", head.getVersion());
			}
			if (!TextUtils.isEmpty(head.getSerial())) {
				content.put("TKT_SERIAL", head.getSerial());
			}
			Date validUntil = head.getValidUntil();
			if (validUntil != null) {
				content.put("TKT_VAL_VT", validUntil.getTime());
			}
			if (!TextUtils.isEmpty(head.getStatus())) {
				String status = head.getStatus();
				// Status text maps to a UsageStatus ignoring case; any other text, for example
				// active, is stored as the value of NONE.
				UsageStatus usageStatus = UsageStatus.NONE;
				if (status.equalsIgnoreCase(UsageStatus.USED.name())) {
					usageStatus = UsageStatus.USED;
				} else if (status.equalsIgnoreCase(UsageStatus.CANCELLED.name())) {
					usageStatus = UsageStatus.CANCELLED;
				} else if (status.equalsIgnoreCase(UsageStatus.EXPRIED.name())) {
					usageStatus = UsageStatus.EXPRIED;
				}
				content.put("TKT_STTS", usageStatus.getValue());
			}
		}

		if (ticket.getProduct() != null) {
			Product product = ticket.getProduct();
			if (!TextUtils.isEmpty(product.getProductId())) {
				content.put("PRDCT_ID", product.getProductId());
			}

			// Type, subtype and service code are all read from the one lookup on the service
			// category id.
			ProductType ProdType = ProductType.fromCode(product.getServiceCategoryId());
			content.put("TKT_TYPE", ProdType.getCategory());
			content.put("TKT_SUBTYPE", ProdType.getSubcategory());
			content.put("TKT_SERVICE_CODE", ProdType.getPoints());

			if (ticket.getAlerts() != null) {
				AlertList alerts = ticket.getAlerts();

				// An alert flag is 0 only when the product enables that alert kind and the ticket
				// holds such an alert; otherwise it is -1, and both flags are -1 when the ticket
				// has no alert list.
				if (product.isTimeAlert() && alerts.hasDateAlert()) {
					content.put("TKT_ALERT_TIME_IS_ON", 0);
				} else {
					content.put("TKT_ALERT_TIME_IS_ON", -1);
				}
				if (product.isLocationAlert() && alerts.hasGeofenceAlert()) {
					content.put("TKT_ALERT_LOC_IS_ON", 0);
				} else {
					content.put("TKT_ALERT_LOC_IS_ON", -1);
				}

			} else {
				content.put("TKT_ALERT_LOC_IS_ON", -1);
				content.put("TKT_ALERT_TIME_IS_ON", -1);
			}

			content.put("TKT_IS_STORBL", product.isDataStore());
		}

		if (ticket.getGroup() != null) {
			content.put("BRND_ID", ticket.getGroup().getGroupId());
		}

		// The abstract view items become the list title, the two subtitles and the icon, each only
		// when it has a non-empty value.
		if (ticket.getViewItem("ABSTRACT_LABEL") != null
				&& !TextUtils.isEmpty(ticket.getViewItem("ABSTRACT_LABEL").getValue())) {
			content.put("TKT_TITLE", ticket.getViewItem("ABSTRACT_LABEL").getValue());
		}
		if (ticket.getViewItem("ABSTRACT_VALUE1") != null
				&& !TextUtils.isEmpty(ticket.getViewItem("ABSTRACT_VALUE1").getValue())) {
			content.put("TKT_SUBTITLE_01", ticket.getViewItem("ABSTRACT_VALUE1").getValue());
		}
		if (ticket.getViewItem("ABSTRACT_VALUE2") != null
				&& !TextUtils.isEmpty(ticket.getViewItem("ABSTRACT_VALUE2").getValue())) {
			content.put("TKT_SUBTITLE_02", ticket.getViewItem("ABSTRACT_VALUE2").getValue());
		}
		if (ticket.getViewItem("ABSTRACT_ICON") != null
				&& !TextUtils.isEmpty(ticket.getViewItem("ABSTRACT_ICON").getValue())) {
			content.put("TKT_ICON", ticket.getViewItem("ABSTRACT_ICON").getValue());
		}

		long nowTime = System.currentTimeMillis();
		// The server store time falls back to now when the head has no last-update date.
		if (ticket.getHead() != null && ticket.getHead().getLastUpdateDate() != null) {
			content.put("TKT_SVR_STRE_DT", ticket.getHead().getLastUpdateDate().getTime());
		} else {
			content.put("TKT_SVR_STRE_DT", nowTime);
		}
		content.put("TKT_LAST_UPDT_DT", nowTime);

		if (content.size() > 0) {
			ticketValues.add(content);
		}

		ContentValues brand = new ContentValues();
		if (ticket.getGroup() != null) {
			if (!TextUtils.isEmpty(ticket.getGroup().getGroupId())) {
				brand.put("BRND_ID", ticket.getGroup().getGroupId());
			}
			if (!TextUtils.isEmpty(ticket.getGroup().getGroupName())) {
				brand.put("BRND_TITLE", ticket.getGroup().getGroupName());
			}
			if (!TextUtils.isEmpty(ticket.getGroup().getBgColor())) {
				brand.put("BRND_COLOR", ticket.getGroup().getBgColor());
			}
			if (!TextUtils.isEmpty(ticket.getGroup().getLogoUrl())) {
				brand.put("BRND_ICON", ticket.getGroup().getLogoUrl());
			}
			// Put whenever a group exists, so a group whose other fields are all empty still
			// yields a brand row.
			brand.put("BRND_LAST_CLCK_DT", 0);
		}
		if (brand.size() > 0) {
			brandValues.add(brand);
		}

		if (ticket.getProduct() != null) {
			Product product = ticket.getProduct();

			String prdctId = product.getProductId();
			int productLinkCodeCount = product.getProductLinkCodeCount();
			// Each link code gets its own row paired with the same product id; a count of zero
			// adds nothing.
			for (int iIndex = 0; iIndex < productLinkCodeCount; iIndex++) {
				ContentValues productLink = new ContentValues();
				productLink.put("PRDCT_ID", prdctId);
				productLink.put("PRDCT_LNK_ID", product.getProductLinkCode(iIndex));
				productLinkValues.add(productLink);
			}
		}
	}

	/**
	 * Getters return the internal lists themselves, so changes made by a caller show up in later
	 * calls.
	 */
	public ArrayList<ContentValues> getSkinValues() {
		return skinValues;
	}

	public ArrayList<ContentValues> getBrandValues() {
		return brandValues;
	}

	public ArrayList<ContentValues> getTicketValues() {
		return ticketValues;
	}

	public ArrayList<ContentValues> getTicketDetailValues() {
		return ticketDetailValues;
	}

	public ArrayList<ContentValues> getPartnerValues() {
		return partnerValues;
	}

	public ArrayList<ContentValues> getImageValues() {
		return imageValues;
	}

	public ArrayList<ContentValues> getProductLinkValues() {
		return productLinkValues;
	}

	public ArrayList<String> getTicketIds() {
		return ticketIds;
	}
}
