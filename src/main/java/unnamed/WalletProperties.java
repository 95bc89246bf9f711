/*
 * Keeps the app's settings as provider rows of key, type name and string value, with a static
 * HashMap cache in front so reads need no I/O after startup. The first getInstance call, and the
 * first one after reset, copies any entries from a legacy SharedPreferences file into the
 * provider, deletes that file, then parses every provider row back into typed cache values. Writes
 * go through saveProperty, which inserts or updates a row and refreshes the cache only when the
 * provider reports success. Reads go through loadProperty, which answers from the cache and falls
 * back to a default that each accessor supplies. The public accessors bind fixed key strings,
 * value types and defaults to these helpers; a few pass the value through CryptoUtil, and another
 * group touches only the cache through putCached and getCached, never the provider.
 */
package unnamed;

import android.app.ActivityManagerNative;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Used as a singleton: getInstance creates and loads the one object, and every instance shares the
 * static cache, so the choice of object does not change what a getter returns.
 */
public class WalletProperties {

    /**
     * Created lazily by getInstance and set back to null by reset, which makes the next
     * getInstance call run migration and the provider load again.
     */
    private static WalletProperties instance = null;
    /**
     * Maps each key to a typed value: Boolean, Integer, Long, String or HashSet for
     * provider-backed keys, and any object for the cache-only setters. It holds exactly the object
     * that was saved, so encrypted fields sit here in their encrypted form and are decrypted by
     * their getters. Null values are allowed, and loadProperty treats a null entry the same as a
     * missing one.
     */
    private static HashMap<String, Object> cache = null;

    /**
     * Lazily builds the singleton and primes the cache; the cost of migration and the full
     * provider query falls on the first call after process start or after reset, and later calls
     * just return the existing object.
     */
    public static WalletProperties getInstance() {
        // The map is created before the instance check and reset clears it without replacing it,
        // so the cache exists by the time migration calls saveProperty, which writes through
        // putCached.
        if (cache == null) {
            cache = new HashMap<>();
        }

        // Migration and the provider load run only while instance is null, so the second and later
        // calls skip all I/O.
        if (instance == null) {
            instance = new WalletProperties();

            Context context = WalletApplication.getInstance();
            // The file that backs the legacy preferences name is checked for existence first, so
            // migration runs only while that file is still on disk; it is deleted below, which
            // keeps this step from running again.
            File prefsFile = context.getSharedPrefsFile("SWallet");
            if (prefsFile != null && prefsFile.exists()) {
                // Migrate values from the old preference file, then delete it.
                SharedPreferences pref = context.getSharedPreferences("SWallet", Context.MODE_PRIVATE);
                if (pref != null) {
                    // Each legacy entry is written through saveProperty, so it reaches both the
                    // provider and the cache. Only Boolean, Integer, Long, String and Set values
                    // match a branch; a value of any other type is not copied before the file is
                    // deleted.
                    Map<String, ?> allEntries = pref.getAll();
                    if (allEntries != null && allEntries.size() > 0) {
                        Set<String> keySet = allEntries.keySet();
                        for (String key : keySet) {
                            Object value = allEntries.get(key);
                            if (value instanceof Boolean) {
                                instance.saveProperty(context, value, key, ValueType.BOOLEAN_TYPE);
                            } else if (value instanceof Integer) {
                                instance.saveProperty(context, value, key, ValueType.INT_TYPE);
                            } else if (value instanceof Long) {
                                instance.saveProperty(context, value, key, ValueType.LONG_TYPE);
                            } else if (value instanceof String) {
                                instance.saveProperty(context, value, key, ValueType.STRING_TYPE);
                            } else if (value instanceof Set<?>) {
                                // The legacy set goes to the STRING_SET_TYPE branch of
                                // saveProperty, which casts it to HashSet and returns false
                                // without writing when it is empty.
                                instance.saveProperty(context, value, key, ValueType.STRING_SET_TYPE);
                            }
                        }
                    }
                }
                // The file is deleted after the loop whatever the individual saveProperty results
                // were, so an entry whose save returned false is not carried into the provider.
                prefsFile.delete();
            }
            
            
            // Reads every stored row into the cache so that loadProperty can answer from memory.
            // Keys that migration just cached are overwritten here with the value parsed back from
            // the provider row.
            ContentResolver cr = WalletApplication.getInstance().getContentResolver();
            if (cr != null) {
                // The projection order sets the column indexes used below: 0 is the key, 1 is the
                // type name, 2 is the string value.
                Cursor cursor = cr.query(WalletContentProvider.PREFERENCE_URI,
                        new String[] {
                                "PRPRTY_KEY",
                                "PRPRTY_TYPE",
                                "PRPRTY_VAL"
                        }, null, null, null
                );
                
                if (cursor != null) {
                	while (cursor.moveToNext()) {
                		// A row that fails to parse is skipped.
                		try {
                			// valueOf throws for a null or unknown type name; the catch below then
                			// skips the row, so that key stays uncached and its getter returns the
                			// default.
                			ValueType vt = ValueType.valueOf(cursor.getString(1));
                			switch (vt) {
                				case BOOLEAN_TYPE:
                					// parseBoolean gives true only for "true" in any case; any
                					// other text, including a null value, is cached as false.
                					cache.put(cursor.getString(0), Boolean.parseBoolean(cursor.getString(2)));
                					break;
                				case INT_TYPE:
                					// For example "42" is cached as Integer 42; a null or
                					// non-numeric value throws NumberFormatException and the row
                					// is skipped.
                					cache.put(cursor.getString(0), Integer.parseInt(cursor.getString(2)));
                					break;
                				case LONG_TYPE:
                					cache.put(cursor.getString(0), Long.parseLong(cursor.getString(2)));
                					break;
                				case STRING_TYPE:
                					// A null value is cached as null, which loadProperty treats as
                					// missing, so the getter returns its default.
                					cache.put(cursor.getString(0), cursor.getString(2));
                					break;
                				case STRING_SET_TYPE:
                                    String arrayString = cursor.getString(2);
                                    // Reverses the Arrays.toString form written by saveProperty.
                                    // For example "[a, b]" becomes "a, b", which splits on commas
                                    // into "a" and " b" and is trimmed to the set {a, b}. A null
                                    // value throws here and the row is skipped.
                                    arrayString = arrayString.substring(1, arrayString.length() - 1);
                                    
                					StringTokenizer tokenizer = new StringTokenizer(arrayString, ",");
                					HashSet<String> valueSet = new HashSet<>();
                					while(tokenizer.hasMoreTokens()){
                						valueSet.add(tokenizer.nextToken().trim());
                					}
                					cache.put(cursor.getString(0), valueSet);
                					break;
                			}
                		} catch(Exception e) {
                		} catch(Throwable t) {
                		}
                	}
                	// Any exception inside a row is caught within the loop, so iteration goes on
                	// to the next row and the cursor is closed after the last one.
                	cursor.close();
                }
            }
        }

        return instance;
    }

    /**
     * Empties the cache but keeps the same map object, and drops the singleton so the next
     * getInstance reloads from the provider. Provider rows are not touched, so persisted values
     * return after the reload, while values held only in the cache are gone.
     */
    public void reset() {
        if (cache != null) {
            cache.clear();
        }

        instance = null;
    }

    /**
     * Writes one typed value under a key. The value is turned into a string, stored with its type
     * name by insert or update through the content provider, and copied into the cache only when
     * the provider reports success. The returned boolean is that success flag, and most setters
     * pass it straight to their callers.
     */
    private boolean saveProperty(Context context, Object value, String key, ValueType type) {
        boolean res = false;

        ContentValues contentValues = new ContentValues();
        // The type name is what lets getInstance choose a parser through ValueType.valueOf when it
        // reads the row back.
        contentValues.put("PRPRTY_TYPE", type.name());
        if (value != null) {
        	switch (type) {
        		case BOOLEAN_TYPE:
        			// For example true becomes "true" and 42 becomes "42". If value is not of the
        			// class that type implies, the cast throws ClassCastException before the
        			// provider is touched.
        			contentValues.put("PRPRTY_VAL", ((Boolean)value).toString());
        			break;
        		case INT_TYPE:
        			contentValues.put("PRPRTY_VAL", ((Integer)value).toString());
        			break;
        		case LONG_TYPE:
        			contentValues.put("PRPRTY_VAL", ((Long)value).toString());
        			break;
        		case STRING_TYPE:
        			contentValues.put("PRPRTY_VAL", (String)value);
        			break;
        		case STRING_SET_TYPE:
        			// For STRING_SET_TYPE, value must be a HashSet, or this cast throws.
        			if (!((HashSet<?>)value).isEmpty()) {
                        String[] strArray = new String[((HashSet<?>) value).size()];
                        ((HashSet<?>) value).toArray(strArray);
        				// Arrays.toString produces the form "[a, b]" with comma-space separators,
        				// which getInstance and loadProperty parse back. Element order follows the
        				// HashSet's iteration order.
        				contentValues.put("PRPRTY_VAL", Arrays.toString(strArray));
        			} else {
        				// An empty set returns false before any provider call, so the stored row
        				// and the cached set stay as they were.
        				return false;
        			}
        			break;
        	}
        } else {
			// A null value of any type stores a null value and, on success, caches null. Later loads
			// then return the getter's default.
			contentValues.put("PRPRTY_VAL", (String)null);
        }
        
        // With no resolver nothing is written and the method returns false.
        ContentResolver cr = WalletApplication.getInstance().getContentResolver();
        if (cr != null) {
            // Grant temporary URI access when the call comes from another process.
            if (android.os.Process.myPid() != android.os.Binder.getCallingPid()) {
            	WalletApplication.getInstance().grantUriPermission("com.osp.app.signin", WalletContentProvider.PREFERENCE_URI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            	WalletApplication.getInstance().grantUriPermission("com.osp.app.signin", Uri.withAppendedPath(WalletContentProvider.PREFERENCE_URI, key), Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        	
            // A query on the key URI decides the path: a key with a row is updated, and any other
            // key is inserted.
            Cursor cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.PREFERENCE_URI, key), null, null, null, null);
            boolean needToInsert = true;
            if (cursor != null) {
            	// A null cursor counts as no row and leads to an insert.
            	needToInsert = cursor.getCount() > 0 ? false : true;
            	cursor.close();
            }
            
            if (needToInsert) {
            	// Insert.
                contentValues.put("PRPRTY_KEY", key);
                Uri newUri = cr.insert(WalletContentProvider.PREFERENCE_URI, contentValues);
                // Insert succeeds when the provider returns a URI for the new row.
                res = newUri != null ? true : false;
            } else {
            	// Update.
                res = cr.update(Uri.withAppendedPath(WalletContentProvider.PREFERENCE_URI, key), contentValues, null, null) > 0 ? true : false;
            }
            
            // The cache gets the original object, not its string form, so later reads in this
            // process see for example Integer 42 rather than "42". For a set the cache holds the
            // caller's own HashSet reference, so later changes the caller makes to it show up in
            // the cache without being persisted.
            if (res) {
            	// Insert or Update was successful.
            	putCached(key, value);
            }
            
            // Revoke the temporary URI access granted above.
            if (android.os.Process.myPid() != android.os.Binder.getCallingPid()) {
            	// Uses the same pid test as the grant, so permissions are revoked only when they
            	// were granted. This revokeUriPermission overload removes the grant for the URI
            	// from every package.
            	WalletApplication.getInstance().revokeUriPermission(WalletContentProvider.PREFERENCE_URI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            	WalletApplication.getInstance().revokeUriPermission(Uri.withAppendedPath(WalletContentProvider.PREFERENCE_URI, key), Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }

        // False when the resolver is missing, the set was empty, or the provider insert or update
        // failed.
        return res;
    }

    /**
     * Returns the value for a key, or defaultValue. When the cache exists, a non-null entry is
     * returned as stored and a missing or null entry gives the default. The provider is read
     * directly only while the cache is null, and that path does not fill the cache. Callers cast
     * the result to their own type, so a key holding a different type than the getter expects
     * throws ClassCastException at that cast.
     */
    private Object loadProperty(Context context, String key, Object defaultValue, ValueType valueType) {
        Object res = defaultValue;
        if (cache != null) {
            Object cached = cache.get(key);
            if (cached != null) {
                res = cached;
            }
        } else {
            ContentResolver cr = WalletApplication.getInstance().getContentResolver();
            if (cr != null) {
            	// Need to request permission.
                 WalletApplication.getInstance().grantUriPermission("com.osp.app.signin", Uri.withAppendedPath(WalletContentProvider.PREFERENCE_URI, key), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                
                Cursor cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.PREFERENCE_URI, key), null, null, null, null);
            	if (cursor != null) {
            		// With no row for the key the default is kept.
            		if (cursor.getCount() > 0) {
            			cursor.moveToFirst();
            		    String prprtyVal = cursor.getString(cursor.getColumnIndex("PRPRTY_VAL"));
            		    // A stored null value also keeps the default, for every type.
            		    if (prprtyVal != null) {
    	        			switch (valueType) {
    	    					case BOOLEAN_TYPE:
    	    						res = Boolean.parseBoolean(prprtyVal);
    	    						break;
    	    					case INT_TYPE:
    	    						// The int value is parsed by NumberParser.parseIntOrZero
    	    						// rather than Integer.parseInt, which the cache load uses.
    	    						res = NumberParser.parseIntOrZero(prprtyVal);
    	    						break;
    	    					case LONG_TYPE:
    								res = NumberParser.parseLongOrZero(prprtyVal);
    	    						break;
    	    					case STRING_TYPE:
    	    						// Reads the same column again, which gives the same text as
    	    						// prprtyVal.
    	    						res = cursor.getString(cursor.getColumnIndex("PRPRTY_VAL"));
    	    						break;
    	    					case STRING_SET_TYPE:
                                    String arrayString = prprtyVal;
                                    // Same "[a, b]" to {a, b} parsing as the cache load in
                                    // getInstance.
                                    arrayString = arrayString.substring(1, arrayString.length() - 1);
                                    
    	    						StringTokenizer tokenizer = new StringTokenizer(arrayString, ",");
    	    						HashSet<String> valueSet = new HashSet<>();
    	    						while(tokenizer.hasMoreTokens()){
    	    							valueSet.add(tokenizer.nextToken().trim());
    	    						}
    	    						// An empty parsed set keeps the caller's default set instead.
    	    						if (!valueSet.isEmpty()) {
    	    							res = valueSet;
    	    						}
    	    						break;
    	    				}
            		    }
            		 }
            		
            		cursor.close();
            	}

                // Revoke the read permission granted above.
                WalletApplication.getInstance().revokeUriPermission(Uri.withAppendedPath(WalletContentProvider.PREFERENCE_URI, key), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        	}
        }
        return res;
    }

    /**
     * Does nothing while the cache is null. The map keeps the reference it is given and accepts
     * null, which loadProperty later treats as missing.
     */
    private void putCached(String key, Object value) {
        if (cache != null) {
            cache.put(key, value);
        }
    }

    /**
     * Returns the raw entry or null; unlike loadProperty it applies no default, so the cache-only
     * getters return null for a key that was never set.
     */
    private Object getCached(String key) {
        Object res = null;
        if (cache != null) {
            res = cache.get(key);
        }
        return res;
    }

    // SWallet Token.
    public void setSwalletToken(Context context, String swalletToken) {
    	
    	if(swalletToken!=null){
    		// Logs only whether the token is non-empty, never the token itself; a null token skips
    		// the log.
    		LogUtil2.debug("WalletProperties","setSwalletToken validate : " + (swalletToken.length() > 0 ));
		}
    	
        // The encrypted form is what gets stored and cached, and getSwalletToken decrypts it on
        // read. The result of saveProperty is discarded, so callers cannot see a failed write.
        saveProperty(context, CryptoUtil.encrypt(context, swalletToken), "swallet_token", ValueType.STRING_TYPE);
    }

    public String getSwalletToken(Context context) {
        // A missing key passes the default "" to decrypt, and a null result from decrypt is turned
        // into "" below, so this getter does not return null.
        String res = (String) loadProperty(context, "swallet_token", "",  ValueType.STRING_TYPE);
        res = CryptoUtil.decrypt(context, res);

        if (res == null) {
            res = "";
        }

        // As in the setter, the log records only whether the decrypted token is non-empty.
        LogUtil2.debug("WalletProperties","getSwalletToken validate : " + (res.length() >0));
        
        return res;
    }

    // Connect Token.
    public void setConnectToken(String connectToken) {
        // A null or empty token is ignored, so the previously cached token stays in place.
        if (connectToken != null && !connectToken.equals("")) {
            // Cache only, like every putCached setter below: the provider is not written, so reset
            // drops this value.
            putCached("connect_token", connectToken);
        }
    }

    public String getConnectToken() {
        // Null when no token was set since the cache was last loaded or cleared.
        return (String) getCached("connect_token");
    }

    // Model Name.
    public void setModelName(String modelName) {
        // Stored in memory only; getModelName returns null until this is called.
        putCached("model_name", modelName);
    }

    public String getModelName() {
        return (String) getCached("model_name");
    }

    // Nick Name.
    public void setNickName(Context context, String nickName) {
        saveProperty(context, nickName, "nick_name", ValueType.STRING_TYPE);
    }

    public String getNickName(Context context) {
        String res = (String) loadProperty(context, "nick_name", "", ValueType.STRING_TYPE);
        return res;
    }

    // Korea Phone Num.
    public void setKoreaPhoneNum(String koreaPhoneNum) {
        // Cache-only, so the phone number does not survive reset.
        putCached("korea_phone_num", koreaPhoneNum);
    }

    public String getKoreaPhoneNum() {
        return (String) getCached("korea_phone_num");
    }

    // National Phone Num.
    public void setNationalPhoneNum(String nationalPhoneNum) {
        // Cache-only, as with the other phone number field above.
        putCached("national_phone_num", nationalPhoneNum);
    }

    public String getNationalPhoneNum() {
        return (String) getCached("national_phone_num");
    }

    // Telecom Name.
    public void setTelecomName(String telecomName) {
        // Cache-only; getTelecomName returns null until it is set.
        putCached("telecom_name", telecomName);
    }

    public String getTelecomName() {
        return (String) getCached("telecom_name");
    }

    // nFilter Public Key.
    public void setNfilterPublicKey(String nfilterPublickey) {
        // The key is held in memory only and is never written to the provider.
        putCached("nfilter_publickey", nfilterPublickey);
    }

    public String getNfilterPublicKey() {
        return (String) getCached("nfilter_publickey");
    }

    // Device Ip.
    public void setDeviceIp(String deviceIp) {
        // Cache-only, read back by getDeviceIp.
        putCached("device_ip", deviceIp);
    }

    public String getDeviceIp() {
        return (String) getCached("device_ip");
    }

    // Serial Num.
    public void setSerialNum(String serialNum) {
        // Cache-only, read back by getSerialNum.
        putCached("serial_num", serialNum);
    }

    public String getSerialNum() {
        return (String) getCached("serial_num");
    }

    // SMS Keyword.
    public void setSmsKeyword(String smsKeyword) {
        // Cache-only; the keyword is lost on reset.
        putCached("sms_keyword", smsKeyword);
    }

    public String getSmsKeyword() {
        return (String) getCached("sms_keyword");
    }

    // SMS Data.
    public void setSmsData(String smsData) {
        // Cache-only; the data is lost on reset.
        putCached("sms_data", smsData);
    }

    public String getSmsData() {
        return (String) getCached("sms_data");
    }

    // Shop Id.
    public void setShopId(String shopId) {
        // Cache-only; the shop id is held in memory and not persisted.
        putCached("shop_id", shopId);
    }

    public void setPaymentTimeLimitId(String paymentTimeLimitId) {
        // Cache-only, like the shop id above.
        putCached("payment_time_limit_id", paymentTimeLimitId);
    }

    // MCC Code.
    public void setMccCode(String mnoCode) {
    	// The parameter is named mnoCode but is cached under the mcc_code key.
    	putCached("mcc_code", mnoCode);
    }

    // MNC Code.
    public void setMncCode(String mnoCode) {
        // Cached under the mnc_code key, with the same parameter name as the MCC setter.
        putCached("mnc_code", mnoCode);
    }

    // Payment Bundle.
    public void setPaymentBundle(Bundle bundle) {
        // The Bundle is cached by reference, so changes made to it later by the caller are visible
        // through getPaymentBundle.
        putCached("payment_bundle", bundle);
    }

    public Bundle getPaymentBundle() {
        // Casts the cached object, so another type stored under this key throws
        // ClassCastException.
        return (Bundle) getCached("payment_bundle");
    }

    // Clears the lock flag and the stored pass.
    public void clearLock(Context context) {
        // Goes through the static instance field rather than this object, so getInstance must have
        // run since the last reset. The lock flag is cleared before the pass, and each result is
        // ignored.
        instance.setLock(context, false);
        instance.setPass(context, null);
    }

    // Pass.
    public boolean setPass(Context context, String pass) {
        // The stored and cached value is the encrypted form; the result is the saveProperty
        // success flag.
        boolean res = saveProperty(context, CryptoUtil.encrypt(context, pass), "pass", ValueType.STRING_TYPE);
        return res;
    }

    public String getPass(Context context) {
        // Mirrors getSwalletToken: the default "" is passed to decrypt and a null result becomes
        // "".
        String res = (String) loadProperty(context, "pass", "", ValueType.STRING_TYPE);
        res = CryptoUtil.decrypt(context, res);

        if (res == null) {
            res = "";
        }

        return res;
    }

    // Lock.
    public boolean setLock(Context context, boolean isLock) {
        // The boolean is boxed to Boolean and stored as "true" or "false".
        boolean res = saveProperty(context, isLock, "is_lock", ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean isLock(Context context) {
        // The Object-to-boolean cast unboxes the cached Boolean; with no entry the default false
        // is returned.
        boolean res = (boolean) loadProperty(context, "is_lock", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Spp Id.
    public boolean setSppId(Context context, String sppId) {
        boolean res = false;

        // A null or empty id is neither encrypted nor saved, and the method returns false.
        if (!TextUtils.isEmpty(sppId)) {
            res = saveProperty(context, CryptoUtil.encrypt(context, sppId), "spp_id", ValueType.STRING_TYPE);
        }

        return res;
    }

    public String getSppId(Context context) {
        String res = (String) loadProperty(context, "spp_id", "", ValueType.STRING_TYPE);
        // The decrypted value is returned as is, without the null-to-empty mapping that getPass
        // applies.
        res = CryptoUtil.decrypt(context, res);
        return res;
    }
    
    // Swallet Term Id.
    public boolean setSwalletTermId(Context context, String swalletTermId) {
        // Stored without encryption under the mixed-case key Swallet_term_Id.
        boolean res = saveProperty(context, swalletTermId, "Swallet_term_Id", ValueType.STRING_TYPE);
        return res;
    }
    
    // Access Token.
    public void setAccessToken(String accessToken) {
        // Cache-only; the token is not persisted.
        putCached("access_token", accessToken);
    }

    public String getAccessToken(Context context) {
        // The context parameter is not used; this reads the cache directly.
        return (String) getCached("access_token");
    }
    
    public boolean setCancelLock(Context context, boolean isLock) {
        // Stored under cancel_lock, a key separate from the is_lock flag written by setLock.
        boolean res = saveProperty(context, isLock, "cancel_lock", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Saaccount Name.
    public boolean setSaaccountName(Context context, String saaccountName) {
        // Encrypted before saving, like the other encrypted fields.
        boolean res = saveProperty(context, CryptoUtil.encrypt(context, saaccountName), "saaccount_name", ValueType.STRING_TYPE);
        return res;
    }

    public String getSaaccountName(Context context) {
        String res = (String) loadProperty(context, "saaccount_name", "", ValueType.STRING_TYPE);
        // Returns decrypt's result unmapped, so null is passed on if decrypt gives null.
        res = CryptoUtil.decrypt(context, res);
        return res;
    }

    // Network CheckUp
    public boolean setNetworkCheckUp(Context context) {
        // Takes no value and always stores true; nothing here stores false for this key, though
        // setBoolean with the same key string could.
        boolean res = saveProperty(context, true, "is_Network_CheckUp", ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean isNetworkCheckUp(Context context) {
        // False until setNetworkCheckUp has succeeded.
        boolean res = (boolean) loadProperty(context, "is_Network_CheckUp", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Membership Sort Status.
    public boolean setMembershipSortStatus(Context context, int status) {
        // The int is boxed to Integer and stored as decimal text, for example 3 as "3".
        boolean res = saveProperty(context, status, "membership_Sort_Status", ValueType.INT_TYPE);
        return res;
    }

    public int getMembershipSortStatus(Context context) {
        // Defaults to 0 when the key was never saved or failed to parse at load time.
        int res = (int) loadProperty(context, "membership_Sort_Status", 0, ValueType.INT_TYPE);
        return res;
    }

    public boolean setMembershipCpgSortStatus(Context context, int status) {
        // Same pattern as the membership sort status, under its own key.
        boolean res = saveProperty(context, status, "membership_Cpg_Sort_Status", ValueType.INT_TYPE);
        return res;
    }

    public int getMembershipCpgSortStatus(Context context) {
        // Defaults to 0, like the other sort getters.
        int res = (int) loadProperty(context, "membership_Cpg_Sort_Status", 0, ValueType.INT_TYPE);
        return res;
    }

    // Add Membership Sort Status.
    public boolean setAddMembershipSortStatus(Context context, int status) {
        // Stored as an Integer under add_Membership_Sort_Status.
        boolean res = saveProperty(context, status, "add_Membership_Sort_Status", ValueType.INT_TYPE);
        return res;
    }

    public int getAddMembershipSortStatus(Context context) {
        int res = (int) loadProperty(context, "add_Membership_Sort_Status", 0, ValueType.INT_TYPE);
        return res;
    }


    // Add Membership Mcom Sort Status.
    public boolean setAddMembershipMcomSortStatus(Context context, int status) {
        // Stored as an Integer under add_Membership_Mcom_Sort_Status.
        boolean res = saveProperty(context, status, "add_Membership_Mcom_Sort_Status", ValueType.INT_TYPE);
        return res;
    }

    public int getAddMembershipMcomSortStatus(Context context) {
        int res = (int) loadProperty(context, "add_Membership_Mcom_Sort_Status", 0, ValueType.INT_TYPE);
        return res;
    }

    // Single Swipe Card Regist
    public boolean setSingleSwipeCardRegist(Context context, boolean isRegist) {
        // Boolean flag under single_swipe_card_regist.
        boolean res = saveProperty(context, isRegist, "single_swipe_card_regist", ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean isSingleSwipeCardRegist(Context context) {
        // Defaults to false when the flag was never saved.
        boolean res = (boolean) loadProperty(context, "single_swipe_card_regist", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Widget Membership Serial
    public boolean setWidgetMembershipSerial(Context context, String serial, int cardIndex) {
    	// Unlike the token setters, these two lines log the serial value itself together with the
    	// index.
    	LogUtil2.debug("WalletProperties","setWidgetMembershipSerial S : " + serial);
    	LogUtil2.debug("WalletProperties","setWidgetMembershipSerial I : " + cardIndex);

    	boolean res = false;

        // Indexes 0 to 8 select the first through ninth serial keys. Any other index matches no
        // case, saves nothing, and returns false.
        switch (cardIndex) {
            case 0:
                res = saveProperty(context, serial,
                        "widget_first_card_membership_serial",
                        ValueType.STRING_TYPE);
                break;

            case 1:
                res = saveProperty(context, serial,
                        "widget_second_card_membership_serial",
                        ValueType.STRING_TYPE);
                break;

            case 2:
                res = saveProperty(context, serial,
                        "widget_third_card_membership_serial",
                        ValueType.STRING_TYPE);
                break;

            case 3:
                res = saveProperty(context, serial,
                        "widget_fourth_card_membership_serial",
                        ValueType.STRING_TYPE);
                break;

            case 4:
                res = saveProperty(context, serial,
                        "widget_fifth_card_membership_serial",
                        ValueType.STRING_TYPE);
                break;

            case 5:
                res = saveProperty(context, serial,
                        "widget_sixth_card_membership_serial",
                        ValueType.STRING_TYPE);
                break;

            case 6:
                res = saveProperty(context, serial,
                        "widget_seventh_card_membership_serial",
                        ValueType.STRING_TYPE);
                break;

            case 7:
                res = saveProperty(context, serial,
                        "widget_eighth_card_membership_serial",
                        ValueType.STRING_TYPE);
                break;

            case 8:
                res = saveProperty(context, serial,
                        "widget_ninth_card_membership_serial",
                        ValueType.STRING_TYPE);
                break;
        }

        return res;
    }

    public String getWidgetFirstCardMembershipSerial(Context context) {
        // Each serial getter reads one fixed key and returns "" when that slot was never saved.
        String res = (String) loadProperty(context, 
        		"widget_first_card_membership_serial",
        		"",
        		ValueType.STRING_TYPE);

        return res;
    }

    public String getWidgetSecondCardMembershipSerial(Context context) {
        // Second slot, written by setWidgetMembershipSerial with index 1.
        String res = (String) loadProperty(context,
        		"widget_second_card_membership_serial", 
        		"",
        		ValueType.STRING_TYPE);

        return res;
    }

    public String getWidgetThirdCardMembershipSerial(Context context) {
        // Third slot, written with index 2.
        String res = (String) loadProperty(context, 
        		"widget_third_card_membership_serial",
        		"",
        		ValueType.STRING_TYPE);

        return res;
    }

    public String getWidgetFourthCardMembershipSerial(Context context) {
        // Fourth slot, written with index 3.
        String res = (String) loadProperty(context,
        		"widget_fourth_card_membership_serial", 
        		"", 
        		ValueType.STRING_TYPE);

        return res;
    }

    public String getWidgetFifthCardMembershipSerial(Context context) {
        // Fifth slot, written with index 4.
        String res = (String) loadProperty(context,
        		"widget_fifth_card_membership_serial", 
        		"", 
        		ValueType.STRING_TYPE);

        return res;
    }

    public String getWidgetSixthCardMembershipSerial(Context context) {
        // Sixth slot, written with index 5.
        String res =  (String) loadProperty(context,
        		"widget_sixth_card_membership_serial", 
        		"", 
        		ValueType.STRING_TYPE);

        return res;
    }

    public String getWidgetSeventhCardMembershipSerial(Context context) {
        // Seventh slot, written with index 6.
        String res = (String) loadProperty(context,
        		"widget_seventh_card_membership_serial",
        		"",
        		ValueType.STRING_TYPE);

        return res;
    }

    public String getWidgetEighthCardMembershipSerial(Context context) {
        // Eighth slot, written with index 7.
        String res =   (String) loadProperty(context,
        		"widget_eighth_card_membership_serial",
        		"",
        		ValueType.STRING_TYPE);

        return res;
    }

    public String getWidgetNinthCardMembershipSerial(Context context) {
        // Ninth slot, written with index 8.
        String res =   (String) loadProperty(context,
        		"widget_ninth_card_membership_serial",
        		"",
        		ValueType.STRING_TYPE);

        return res;
    }

    // Widget Membership Card Count
    public boolean setWidgetMembershipCardCount(Context context, int count) {
    	// Logs the count being saved.
    	LogUtil2.debug("WalletProperties","setWidgetMembershipCardCount count : " + count);
        boolean res = saveProperty(context, count, "widget_membership_card_count", ValueType.INT_TYPE);
        return res;
    }

    public int getWidgetMembershipCardCount(Context context) {
        // Returns 0 when no count has been saved.
        int res = (int) loadProperty(context, "widget_membership_card_count", 0, ValueType.INT_TYPE);
        return res;
    }

    // Favorite Membership Order
    public boolean setFavoriteMembershipOrder(Context context, String serialList) {
        // The serial list is stored as a single string.
        boolean res = saveProperty(context, serialList, "favorite_Membership_Order", ValueType.STRING_TYPE);
        return res;
    }

    // Has Been Login Key
    public boolean setHasBeenLoginKey(Context context, boolean isLogin) {
        // Boolean flag under has_been_login_key.
        boolean res = saveProperty(context, isLogin, "has_been_login_key", ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean isHasBeenLoginKey(Context context) {
        boolean res = (boolean) loadProperty(context, "has_been_login_key", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // National Functions
    public boolean setNationalFunctions(Context context, String functions) {
        // The functions value is stored as one string, and getNationalFunctions returns "" when it
        // is missing.
        boolean res = saveProperty(context, functions, "national_functions", ValueType.STRING_TYPE);
        return res;
    }

    public String getNationalFunctions(Context context) {
        String res = (String) loadProperty(context, "national_functions", "", ValueType.STRING_TYPE);
        return res;
    }

    // USIM Changed Need Noti To Gear
    public boolean setUsimChangedNeedNotiToGear(Context context, boolean isNeed) {
        // Boolean flag under usim_changed_need_noti_to_gear.
        boolean res = saveProperty(context, isNeed, "usim_changed_need_noti_to_gear", ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean isUsimChangedNeedNotiToGear(Context context) {
        boolean res = (boolean) loadProperty(context, "usim_changed_need_noti_to_gear", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Use Location
    public void setUseLocation(Context context, boolean useLocation) {
        // The save result is discarded, so this setter does not report failure.
        saveProperty(context, useLocation, "use_location", ValueType.BOOLEAN_TYPE);
    }

    public boolean isUseLocation(Context context) {
        boolean res = (boolean) loadProperty(context, "use_location", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Use Ticket Update Push
    public void setUseTicketUpdatePush(Context context, boolean useTicketUpdatePush) {
        // Save result discarded, as in setUseLocation.
        saveProperty(context, useTicketUpdatePush, "use_ticket_update_push", ValueType.BOOLEAN_TYPE);
    }

    public boolean isUseTicketUpdatePush(Context context) {
        // Defaults to true, unlike most boolean getters in this class, so a missing row reads as
        // enabled.
        boolean res = (boolean) loadProperty(context, "use_ticket_update_push", true, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Use Ticket Reminder
    public void setUseTicketReminder(Context context, boolean useTicketReminder) {
        saveProperty(context, useTicketReminder, "use_ticket_reminder", ValueType.BOOLEAN_TYPE);
    }

    public boolean isUseTicketReminder(Context context) {
        // Also defaults to true when the key is missing.
        boolean res = (boolean) loadProperty(context, "use_ticket_reminder", true, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Service Info
    public void setServiceInfo(Context context, boolean serviceInfo) {
        // Save result discarded.
        saveProperty(context, serviceInfo, "service_info", ValueType.BOOLEAN_TYPE);
    }

    public boolean isServiceInfo(Context context) {
        boolean res = (boolean) loadProperty(context, "service_info", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Default Store Id
    public void setDefaultStoreId(Context context, String defaultStoreId) {
        // Save result discarded.
        saveProperty(context, defaultStoreId, "default_store_id", ValueType.STRING_TYPE);
    }

    public String getDefaultStoreId(Context context) {
        String res = (String) loadProperty(context, "default_store_id", "", ValueType.STRING_TYPE);
        return res;
    }

    public String getLoadingActivityLastTicketId(Context context) {
        // Reads loading_activity_lastticket_id and returns "" when it is missing.
        String res = (String) loadProperty(context, "loading_activity_lastticket_id", "", ValueType.STRING_TYPE);
        return res;
    }

    // Last Sync Time
    public boolean setLastSyncTime(Context context, String lastSyncTime) {
        // The time is kept as text, separate from the numeric system time below.
        boolean res = saveProperty(context, lastSyncTime, "last_sync_time", ValueType.STRING_TYPE);
        return res;
    }

    // Last Sync Date
    public boolean setLastSyncDate(Context context, String lastSyncDate) {
        boolean res = saveProperty(context, lastSyncDate, "last_sync_date", ValueType.STRING_TYPE);
        return res;
    }

    // Last Sync System Time
    public boolean setLastSyncSystemTime(Context context, long lastSyncSysTime) {
        // The long is boxed to Long and stored as decimal text, then parsed back with
        // Long.parseLong at load.
        boolean res = saveProperty(context, lastSyncSysTime, "last_sync_system_time", ValueType.LONG_TYPE);
        return res;
    }

    public long getLastSyncSystemTime(Context context) {
        // The (long) cast needs a Long in the cache, which LONG_TYPE rows and this setter provide;
        // the default is 0L.
        long res = (long) loadProperty(context, "last_sync_system_time", 0L, ValueType.LONG_TYPE);
        return res;
    }

    // Valid Access Token.
    public boolean setValidAccessToken(Context context, boolean isValidAccessToken) {
        // Boolean flag under is_valid_access_token, stored separately from the cache-only access
        // token itself.
        boolean res = saveProperty(context, isValidAccessToken, "is_valid_access_token", ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean isValidAccessToken(Context context) {
        boolean res = (boolean) loadProperty(context, "is_valid_access_token", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Card New Status.
    public boolean setCardNewStatus(Context context, boolean status) {
        boolean res = saveProperty(context, status, "card_new_Status", ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean isCardNewStatus(Context context) {
        boolean res = (boolean) loadProperty(context, "card_new_Status", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Manage screen active (ManageActivity clears it when it closes).
    public boolean setManageActive(Context context, boolean active) {
        // Returns the saveProperty result directly.
        return saveProperty(context, active, "manage_active", ValueType.BOOLEAN_TYPE);
    }

    // CLO New Status.
    public boolean setCloNewStatus(Context context, boolean status) {
        boolean res = saveProperty(context, status, "clo_new_Status", ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean isCloNewStatus(Context context) {
        boolean res = (boolean) loadProperty(context, "clo_new_Status", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Home New Status.
    public boolean setHomeNewStatus(Context context, boolean status) {
        boolean res = saveProperty(context, status, "home_new_Status", ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean isHomeNewStatus(Context context) {
        boolean res = (boolean) loadProperty(context, "home_new_Status", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Stamp New Status.
    public boolean setStampNewStatus(Context context, boolean status) {
        boolean res = saveProperty(context, status, "stamp_new_Status", ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean isStampNewStatus(Context context) {
        boolean res = (boolean) loadProperty(context, "stamp_new_Status", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean setEseNewStatus(Context context, boolean status) {
        boolean res = saveProperty(context, status, "ese_new_Status", ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean isEseNewStatus(Context context) {
        boolean res = (boolean) loadProperty(context, "ese_new_Status", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean setMultiPgNewStatus(Context context, boolean status) {
        // Boolean flag under multi_pg_new_Status.
        boolean res = saveProperty(context, status, "multi_pg_new_Status", ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean isMultiPgNewStatus(Context context) {
        boolean res = (boolean) loadProperty(context, "multi_pg_new_Status", false, ValueType.BOOLEAN_TYPE);
        return res;
    }


    // Set cpg New Status.
    public boolean setCpgNewStatus(Context context, boolean status) {
        boolean res = saveProperty(context, status, "cpg_new_Status", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Set Sync Status
    public boolean setDeviceSyncStatus(Context context, boolean status) {
        // Boolean flag under device_Sync_Status.
        boolean res = saveProperty(context, status, "device_Sync_Status", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Get Sync Status
    public boolean isDeviceSyncStatus(Context context) {
        boolean res = (boolean) loadProperty(context, "device_Sync_Status", false, ValueType.BOOLEAN_TYPE);

        return res;
    }

    // Set Payment Sort Value
    public boolean setPaymentSortValue(Context context, int value) {
        boolean res = saveProperty(context, value, "payment_sort_value", ValueType.INT_TYPE);

        return res;
    }

    // Get Payment Sort Value
    public int getPaymentSortValue(Context context) {
        // Defaults to 0.
        int res = (int) loadProperty(context, "payment_sort_value", 0, ValueType.INT_TYPE);
        return res;
    }

    // Set Manage Ticket Sort
    public boolean setManageTicketSort(Context context, String value) {
        // Stored as a string; the getter's default has an order-clause form of column name plus
        // DESC.
        boolean res = saveProperty(context, value, "manage_ticket_sort", ValueType.STRING_TYPE);

        return res;
    }

    // Get Manage Ticket Sort
    public String getManageTicketSort(Context context) {
        // When the key is missing, this default order string is returned instead of an empty
        // string.
        String res = (String)loadProperty(context, "manage_ticket_sort", "TKT_SVR_STRE_DT DESC", ValueType.STRING_TYPE);

        return res;
    }

    // Set Manage Coupon Sort
    public boolean setManageCouponSort(Context context, String value) {
        boolean res = saveProperty(context, value, "manage_coupon_sort", ValueType.STRING_TYPE);

        return res;
    }

    // Get Manage Coupon Sort
    public String getManageCouponSort(Context context) {
        // Same default order string as the ticket sort.
        String res = (String)loadProperty(context, "manage_coupon_sort", "TKT_SVR_STRE_DT DESC", ValueType.STRING_TYPE);

        return res;
    }

    // Set Add Ticket Sort
    public boolean setAddTicketSort(Context context, int value) {
        // Stored as an Integer, unlike the string-valued manage sorts.
        boolean res = saveProperty(context, value, "add_ticket_sort", ValueType.INT_TYPE);

        return res;
    }

    // Get Add Ticket Sort
    public int getAddTicketSort(Context context) {
        int res = (int)loadProperty(context, "add_ticket_sort", 0, ValueType.INT_TYPE);

        return res;
    }

    // Set Add Coupon Sort
    public boolean setAddCouponSort(Context context, int value) {
        boolean res = saveProperty(context, value, "add_coupon_sort", ValueType.INT_TYPE);

        return res;
    }

    // Get Add Coupon Sort
    public int getAddCouponSort(Context context) {
        int res = (int)loadProperty(context, "add_coupon_sort", 0, ValueType.INT_TYPE);

        return res;
    }

    // Set Manufacture Id
    public boolean setManufactureId(Context context, String value) {
        // The key is manufacture_Id, with mixed case, and the getter must use the same string.
        boolean res = saveProperty(context, value, "manufacture_Id", ValueType.STRING_TYPE);

        return res;
    }

    // Get Manufacture Id
    public String getManufactureId(Context context) {
        String res = (String)loadProperty(context, "manufacture_Id", "", ValueType.STRING_TYPE);
        return res;
    }

    // Set Add CPG Coupon Sort
    public boolean setAddCpgCouponSort(Context context, int value) {
        // Integer sort value with default 0 in the getter.
        boolean res = saveProperty(context, value, "add_cpg_coupon_sort", ValueType.INT_TYPE);

        return res;
    }

    // Get Add CPG Coupon Sort
    public int getAddCpgCouponSort(Context context) {
        int res = (int)loadProperty(context, "add_cpg_coupon_sort", 0, ValueType.INT_TYPE);

        return res;
    }

    // Set Add PG Coupon Sort
    public boolean setAddPgCouponSort(Context context, int value) {
        // Integer sort value with default 0 in the getter.
        boolean res = saveProperty(context, value, "add_pg_coupon_sort", ValueType.INT_TYPE);

        return res;
    }

    // Get Add PG Coupon Sort
    public int getAddPgCouponSort(Context context) {
        int res = (int)loadProperty(context, "add_pg_coupon_sort", 0, ValueType.INT_TYPE);

        return res;
    }

    // Set Notice Id
    public boolean setNoticeSequenceId(Context context, String value) {
        boolean res = saveProperty(context, value, "notice_sequence_id", ValueType.STRING_TYPE);

        return res;
    }

    // Get Notice Id
    public String getNoticeSequenceId(Context context) {
        String res = (String)loadProperty(context, "notice_sequence_id", "", ValueType.STRING_TYPE);

        return res;
    }

    // Set Notice Mark
    public boolean setNoticeSequenceShow(Context context, boolean value) {
        // Boolean flag paired with the notice sequence id above.
        boolean res = saveProperty(context, value, "notice_sequence_show", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Get Notice Mark
    public boolean isNoticeSequenceShow(Context context) {
        boolean res = (boolean)loadProperty(context, "notice_sequence_show", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Set Enable App Lock With Finger
    public boolean setEnableAppLockWithFinger(Context context, boolean value) {
        // The key string enalbe_app_lock_with_finger is shared with the getter and with rows
        // already stored, so changing its spelling in one place would lose the saved flag.
        boolean res = saveProperty(context, value, "enalbe_app_lock_with_finger", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Get Enable App Lock With Finger
    public boolean isEnableAppLockWithFinger(Context context) {
        // Must use the same key text as the setter.
        boolean res = (boolean)loadProperty(context, "enalbe_app_lock_with_finger", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Set Is Korea Account
    public boolean setKoreaAccount(Context context, boolean value) {
        boolean res = saveProperty(context, value, "is_korea_account", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Is Korea Account
    public boolean isKoreaAccount(Context context) {
        boolean res = (boolean)loadProperty(context, "is_korea_account", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Set China Account Address
    public boolean setChinaAccountAddress(Context context, String value) {
        boolean res = saveProperty(context, value, "china_account_address", ValueType.STRING_TYPE);
        return res;
    }

    // Get China Account Address
    public String getChinaAccountAddress(Context context) {
        String res = (String)loadProperty(context, "china_account_address", "", ValueType.STRING_TYPE);

        return res;
    }

    // Set User Mapping Key
    public boolean setUserMappingKey(Context context, String value) {
        // Stored as plain text without encryption.
        boolean res = saveProperty(context, value, "user_mapping_key", ValueType.STRING_TYPE);
        return res;
    }

    // Get User Mapping Key
    public String getUserMappingKey(Context context) {
        String res = (String)loadProperty(context, "user_mapping_key", "", ValueType.STRING_TYPE);

        return res;
    }

    // Set Shop List
    public void setShopList(Context context, Object value) {
        // Cache-only, accepting any object, which is stored by reference; the context parameter is
        // not used.
        putCached("shop_list", value);
    }

    // Set Pgcode Key
    public boolean setPgcodeKey(Context context, String value) {
        boolean res = saveProperty(context, value, "pgcode_key", ValueType.STRING_TYPE);
        return res;
    }

    // Get Pgcode Key
    public String getPgcodeKey(Context context) {
        String res = (String)loadProperty(context, "pgcode_key", "", ValueType.STRING_TYPE);

        return res;
    }

    // Set Fingerprint Enable Device
    public boolean setFingerprintEnableDevice(Context context, boolean value) {
        boolean res = saveProperty(context, value, "fingerprint_enable_device", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Is Fingerprint Enable Device
    public boolean isFingerprintEnableDevice(Context context) {
        boolean res = (boolean)loadProperty(context, "fingerprint_enable_device", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean getBoolean(Context context, String key) {
    	// Generic reader for any key, defaulting to true, unlike the named boolean getters. A key
    	// whose cached value is not a Boolean throws ClassCastException at this cast.
    	boolean res = (boolean)loadProperty(context, key, true, ValueType.BOOLEAN_TYPE);
    	
    	return res;
    }
    
    public boolean setBoolean(Context context, String key, boolean value) {
    	// Generic writer; it can write to the same keys the named boolean setters use.
    	boolean res = saveProperty(context, value, key, ValueType.BOOLEAN_TYPE);
    	return res;
    }

    // Set Version
    public boolean setUpdateVersion(Context context, String value) {
        // The update fields below are each one string key, with "" as the default when missing.
        boolean res = saveProperty(context, value, "update_version", ValueType.STRING_TYPE);

        return res;
    }

    // Get Version
    public String getUpdateVersion(Context context) {
        String res = (String)loadProperty(context, "update_version", "", ValueType.STRING_TYPE);

        return res;
    }

    // Set Url 1
    public boolean setUpdateUrl1(Context context, String value) {
        boolean res = saveProperty(context, value, "update_url_1", ValueType.STRING_TYPE);

        return res;
    }

    // Get Url 1
    public String getUpdateUrl1(Context context) {
        String res = (String)loadProperty(context, "update_url_1", "", ValueType.STRING_TYPE);

        return res;
    }


    // Set Url 2
    public boolean setUpdateUrl2(Context context, String value) {
        boolean res = saveProperty(context, value, "update_url_2", ValueType.STRING_TYPE);

        return res;
    }

    // Get Url 2
    public String getUpdateUrl2(Context context) {
        String res = (String)loadProperty(context, "update_url_2", "", ValueType.STRING_TYPE);

        return res;
    }


    // Set Url 3
    public boolean setUpdateUrl3(Context context, String value) {
        boolean res = saveProperty(context, value, "update_url_3", ValueType.STRING_TYPE);

        return res;
    }

    // Get Url 3
    public String getUpdateUrl3(Context context) {
        String res = (String)loadProperty(context, "update_url_3", "", ValueType.STRING_TYPE);

        return res;
    }


    // Set Url 4
    public boolean setUpdateUrl4(Context context, String value) {
        boolean res = saveProperty(context, value, "update_url_4", ValueType.STRING_TYPE);

        return res;
    }

    // Get Url 4
    public String getUpdateUrl4(Context context) {
        String res = (String)loadProperty(context, "update_url_4", "", ValueType.STRING_TYPE);

        return res;
    }


    // Set Url 5
    public boolean setUpdateUrl5(Context context, String value) {
        boolean res = saveProperty(context, value, "update_url_5", ValueType.STRING_TYPE);

        return res;
    }

    // Get Url 5
    public String getUpdateUrl5(Context context) {
        String res = (String)loadProperty(context, "update_url_5", "", ValueType.STRING_TYPE);

        return res;
    }

    // Support Ese Service
    public boolean setSupportEseService(Context context, boolean isSupport) {
        // Boolean flag under is_support_ese_service.
        boolean res = saveProperty(context, isSupport, "is_support_ese_service", ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean isSupportEseService(Context context) {
        boolean res = (boolean) loadProperty(context, "is_support_ese_service", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Set Pre Default AID
    public void setEsePreDefaultAid(Context context, String value) {
    	// Save result discarded.
    	saveProperty(context, value, "ese_pre_default_aid", ValueType.STRING_TYPE);
    }

    public String getEsePreDefaultAid(Context context) {
    	String res = (String) loadProperty(context, "ese_pre_default_aid", "", ValueType.STRING_TYPE);
    	return res;
    }

    // set last country code.
    public boolean setLastCountryCode(Context context , String value){
        // The last country code is stored as a string and read back with default "".
        boolean res = saveProperty(context, value, "last_country_code", ValueType.STRING_TYPE);
        return res;
    }

    public String getLastCountryCode(Context context){
        String res =(String)loadProperty(context, "last_country_code", "", ValueType.STRING_TYPE);
        return res;
    }

    // Set Noticed Nfc Service
    public boolean setNoticedNfcService(Context context, boolean value) {
        // Boolean flag under is_noticed_nfc_service.
        boolean res = saveProperty(context, value, "is_noticed_nfc_service", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Is Noticed Nfc Service
    public boolean isNoticedNfcService(Context context) {
        boolean res = (boolean)loadProperty(context, "is_noticed_nfc_service", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Set First Nfc Service Value
    public boolean setFirstNfcServiceValue(Context context, String setValue) {
        // Stored as a string under first_nfc_service_value.
        boolean res = saveProperty(context, setValue, "first_nfc_service_value", ValueType.STRING_TYPE);
        return res;
    }

    // Get First Nfc Service Value
    public String getFirstNfcServiceValue(Context context) {
        String res = (String) loadProperty(context, "first_nfc_service_value", "", ValueType.STRING_TYPE);
        return res;
    }

    // Set Not Exist Phone Number
    public boolean setNotExistPhoneNumber(Context context, boolean value) {
        boolean res = saveProperty(context, value, "not_exist_phone_number", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Is Not Exist Phone Number
    public boolean isNotExistPhoneNumber(Context context) {
        boolean res = (boolean)loadProperty(context, "not_exist_phone_number", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Set Banner List Data
    public boolean setBannerListData(Context context, String value) {
        // The whole banner list is stored as one string value in a single row.
        boolean res = saveProperty(context, value, "banner_list_data", ValueType.STRING_TYPE);
        return res;
    }

    // Get Banner List Data.
    public String getBannerListData(Context context) {
        String res = (String) loadProperty(context, "banner_list_data", "", ValueType.STRING_TYPE);
        return res;
    }

    // Set Exchange Samsungcard Popup
    public boolean setExchangeSamsungcardPopup(Context context, boolean value) {
        boolean res = saveProperty(context, value, "exchange_samsungcard_popup", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Is Exchange Samsungcard Popup
    public boolean isExchangeSamsungcardPopup(Context context) {
        boolean res = (boolean)loadProperty(context, "exchange_samsungcard_popup", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Set ESE Disclaimer
    public boolean setEseDisclaimer(Context context, boolean value) {
        boolean res = saveProperty(context, value, "ese_disclaimer", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Is ESE Disclaimer
    public boolean isEseDisclaimer(Context context) {
        boolean res = (boolean)loadProperty(context, "ese_disclaimer", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Set Brabera Skins
    public boolean setBraberaSkins(Context context, String value) {
        // Stored as one string under brabera_skins.
        boolean res = saveProperty(context, value, "brabera_skins", ValueType.STRING_TYPE);

        return res;
    }

    // Get Brabera Skins
    public String getBraberaSkins(Context context) {
        String res = (String)loadProperty(context, "brabera_skins", "", ValueType.STRING_TYPE);

        return res;
    }

    // Set Brabera Policy Old
    public boolean setBraberaPolicyOld(Context context, String value) {
        boolean res = saveProperty(context, value, "brabera_policy_old", ValueType.STRING_TYPE);

        return res;
    }

    // Get Brabera Policy Old
    public String getBraberaPolicyOld(Context context) {
        String res = (String)loadProperty(context, "brabera_policy_old", "", ValueType.STRING_TYPE);

        return res;
    }

    // Set Brabera Policy New
    public boolean setBraberaPolicyNew(Context context, String value) {
        boolean res = saveProperty(context, value, "brabera_policy_new", ValueType.STRING_TYPE);

        return res;
    }

    // Get Brabera Policy New
    public String getBraberaPolicyNew(Context context) {
        String res = (String)loadProperty(context, "brabera_policy_new", "", ValueType.STRING_TYPE);

        return res;
    }
    
    
    // Set Widget Card Image
    public boolean setWidgetCardImage(Context context, int index, String value) {
    	boolean res = false;
    	
    	// Indexes 0 to 8 select the first through ninth image keys; any other index saves nothing
    	// and returns false.
    	switch (index) {
	    	case 0:
	    		res = saveProperty(context, value, "widget_first_card_image", ValueType.STRING_TYPE);
	    		break;
	    		
	    	case 1:
                res = saveProperty(context, value, "widget_second_card_image", ValueType.STRING_TYPE);
	    		break;
	    		
	    	case 2:
                res = saveProperty(context, value, "widget_third_card_image", ValueType.STRING_TYPE);
	    		break;
	    		
	    	case 3:
                res = saveProperty(context, value, "widget_fourth_card_image", ValueType.STRING_TYPE);
	    		break;
	    	
	    	case 4:
                res = saveProperty(context, value, "widget_fifth_card_image", ValueType.STRING_TYPE);
	    		break;
	    		
	    	case 5:
                res = saveProperty(context, value, "widget_sixth_card_image", ValueType.STRING_TYPE);
	    		break;
	    		
	    	case 6:
                res = saveProperty(context, value, "widget_seventh_card_image", ValueType.STRING_TYPE);
	    		break;
	    		
	    	case 7:
                res = saveProperty(context, value, "widget_eighth_card_image", ValueType.STRING_TYPE);
	    		break;
	    		
	    	case 8:
                res = saveProperty(context, value, "widget_ninth_card_image", ValueType.STRING_TYPE);
	    		break;
    	}
    	
    	return res;
    }
    
    // Get Widget Card Image
    public String getWidgetCardImage(Context context, int index) {
    	// Starts as "" so an index outside 0 to 8 returns an empty string without any lookup.
    	String res = "";
    	
    	switch (index) {
	    	case 0:
                res = (String) loadProperty(context, "widget_first_card_image", "", ValueType.STRING_TYPE);
	    		break;
	    		
	    	case 1:
                res = (String) loadProperty(context, "widget_second_card_image", "", ValueType.STRING_TYPE);
	    		break;
	    		
	    	case 2:
                res = (String) loadProperty(context, "widget_third_card_image", "", ValueType.STRING_TYPE);
	    		break;
	    		
	    	case 3:
                res = (String) loadProperty(context, "widget_fourth_card_image", "", ValueType.STRING_TYPE);
	    		break;
	    	
	    	case 4:
                res = (String) loadProperty(context, "widget_fifth_card_image", "", ValueType.STRING_TYPE);
	    		break;
	    		
	    	case 5:
                res = (String) loadProperty(context, "widget_sixth_card_image", "", ValueType.STRING_TYPE);
	    		break;
	    		
	    	case 6:
                res = (String) loadProperty(context, "widget_seventh_card_image", "", ValueType.STRING_TYPE);
	    		break;
	    		
	    	case 7:
                res = (String) loadProperty(context, "widget_eighth_card_image", "", ValueType.STRING_TYPE);
	    		break;
	    		
	    	case 8:
                res = (String) loadProperty(context, "widget_ninth_card_image", "", ValueType.STRING_TYPE);
	    		break;
    	}
    	
    	return res;
    }

    // Set Check Break Db.
    public boolean setCheckBreakDb(Context context, boolean checkBreakDb) {
        // Boolean flag under check_break_db.
        boolean res = saveProperty(context, checkBreakDb, "check_break_db", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Is Check Break Db.
    public boolean isCheckBreakDb(Context context) {
        boolean res = (boolean) loadProperty(context, "check_break_db", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Set Widget Page Index.
    public boolean setWidgetPageIndex(Context context, int value) {
        // Stored as an Integer; the getter defaults to 0.
        boolean res = saveProperty(context, value, "widget_page_index", ValueType.INT_TYPE);

        return res;
    }

    // Get Widget Page Index.
    public int getWidgetPageIndex(Context context) {
        int res = (int) loadProperty(context, "widget_page_index", 0, ValueType.INT_TYPE);
        return res;
    }

    // Set Stamp Id.
    public boolean setStampId(Context context, String stampId) {
        // Stored as a string; the getter defaults to "".
        boolean res = saveProperty(context, stampId, "stamp_id", ValueType.STRING_TYPE);
        return res;
    }

    // Get Stamp Id.
    public String getStampId(Context context) {
        String res = (String) loadProperty(context, "stamp_id", "", ValueType.STRING_TYPE);
        return res;
    }

    // Set China Data Popup
    public boolean setChinaDataPopup(Context context, boolean value) {
        boolean res = saveProperty(context, value, "china_data_popup", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Is China Data Popup
    public boolean isChinaDataPopup(Context context) {
        boolean res = (boolean)loadProperty(context, "china_data_popup", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Set X Sw DST Time
    public boolean setXSwDstTime(Context context, long time) {
        // Stored as a Long, so it goes through the LONG_TYPE path on reload.
        boolean res = saveProperty(context, time, "x_sw_dst_time", ValueType.LONG_TYPE);
        return res;
    }

    // Get X Sw DST Time
    public long getXSwDstTime(Context context) {
        // Defaults to 0L when missing.
        long res = (long) loadProperty(context, "x_sw_dst_time", 0L, ValueType.LONG_TYPE);
        return res;
    }

    // Set X Sw DST Value
    public boolean setXSwDstValue(Context context, String value) {
        boolean res = saveProperty(context, value, "x_sw_dst_value", ValueType.STRING_TYPE);

        return res;
    }

    // Get X Sw DST Value
    public String getXSwDstValue(Context context) {
        String res = (String)loadProperty(context, "x_sw_dst_value", "", ValueType.STRING_TYPE);

        return res;
    }

    // Set CRM CertificationType
    public boolean setCrmCertificationType(Context context, String type) {
        // Stored as a string under crm_certification_type.
        boolean res = saveProperty(context, type, "crm_certification_type", ValueType.STRING_TYPE);
        return res;
    }
    

    // Swallet Id.
    public void setSwalletId(Context context, String swalletId) {
    	// Save result discarded.
    	saveProperty(context, swalletId, "swallet_id", ValueType.STRING_TYPE);
    }

    public String getSwalletId(Context context) {
        String res = (String) loadProperty(context, "swallet_id", "", ValueType.STRING_TYPE);
        
        return res;
    }

    // Swallet Master Id.
    public void setSwalletMasterId(Context context, String swalletMasterId) {
    	// Save result discarded.
    	saveProperty(context, swalletMasterId, "swallet_master_id", ValueType.STRING_TYPE);
    }

    public String getSwalletMasterId(Context context) {
        String res = (String) loadProperty(context, "swallet_master_id", "", ValueType.STRING_TYPE);
        return res;
    }

    // Application Version.
    public void setAppVersion(Context context, String version) {
        // Save result discarded; getAppVersion returns "" until a save succeeds.
        saveProperty(context, version, "app_version", ValueType.STRING_TYPE);
    }

    public String getAppVersion(Context context) {
        String res = (String) loadProperty(context, "app_version", "", ValueType.STRING_TYPE);
        return res;
    }

    // Failed Ese Update
    public boolean setFailedEseUpdate(Context context, boolean value) {
        // Boolean flag under failed_ese_update.
        boolean res = saveProperty(context, value, "failed_ese_update", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Set Update Gear Version.
    public boolean setUpdateGearVersion(Context context, String value) {
        boolean res = saveProperty(context, value, "update_gear_version", ValueType.STRING_TYPE);
        return res;
    }

    // Get Update Gear Version.
    public String getUpdateGearVersion(Context context) {
        String res = (String) loadProperty(context, "update_gear_version", "", ValueType.STRING_TYPE);
        return res;
    }

    // Set Update Gear Mandatory Version.
    public boolean setUpdateGearMandatoryVersion(Context context, String value) {
        boolean res = saveProperty(context, value, "update_gear_mandatory_version", ValueType.STRING_TYPE);
        return res;
    }

    // Get Update Gear Mandatory Version.
    public String getUpdateGearMandatoryVersion(Context context) {
        String res = (String) loadProperty(context, "update_gear_mandatory_version", "", ValueType.STRING_TYPE);
        return res;
    }

    // Show Spp Marketing Popup
    public boolean setShowSppMarketingPopup(Context context) {
        // Takes no value and always stores true, like setNetworkCheckUp.
        boolean res = saveProperty(context, true, "show_spp_marketing_popup", ValueType.BOOLEAN_TYPE);
        return res;
    }

    public boolean isShowSppMarketingPopup(Context context) {
        boolean res = (boolean) loadProperty(context, "show_spp_marketing_popup", false, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Set CLO Mapping ID.
    public boolean setCloMappingId(Context context, String value) {
        boolean res = saveProperty(context, value, "clo_mapping_id", ValueType.STRING_TYPE);
        return res;
    }

    // Get CLO Mapping ID.
    public String getCloMappingId(Context context) {
        String res = (String) loadProperty(context, "clo_mapping_id", "", ValueType.STRING_TYPE);
        return res;
    }

    // Set CLO Token.
    public boolean setCloToken(Context context, String value) {
    	// Logs only whether the token is present and non-empty, not the token itself. This token
    	// is stored without encryption.
    	LogUtil2.debug("CLO", "setCloToken validate : " + (value != null && value.length() > 0));
        boolean res = saveProperty(context, value, "clo_token", ValueType.STRING_TYPE);
        return res;
    }

    // Get CLO Token.
    public String getCloToken(Context context) {
        String res = (String) loadProperty(context, "clo_token", "",  ValueType.STRING_TYPE);
        // A missing token gives the default "", so this log line shows false.
        LogUtil2.debug("CLO", "getCloToken validate : " + (res != null && res.length() > 0));
        return res;
    }

    // Set CLO CC Last4.
    public boolean setCloCcLast4(Context context, String value) {
        // Stored as plain text under clo_cc_last4.
        boolean res = saveProperty(context, value, "clo_cc_last4", ValueType.STRING_TYPE);
        return res;
    }

    // Get CLO CC Last4.
    public String getCloCcLast4(Context context) {
        String res = (String) loadProperty(context, "clo_cc_last4", "", ValueType.STRING_TYPE);
        return res;
    }

    // Set CLO CC Type.
    public boolean setCloCcType(Context context, String value) {
        boolean res = saveProperty(context, value, "clo_cc_type", ValueType.STRING_TYPE);
        return res;
    }

    // Get CLO CC Type.
    public String getCloCcType(Context context) {
        String res = (String) loadProperty(context, "clo_cc_type", "", ValueType.STRING_TYPE);
        return res;
    }

    // Set CLO Notification Ids.
    public boolean setCloNotificationIds(Context context, HashSet<String> value) {
        // Goes through STRING_SET_TYPE, so an empty set returns false and leaves the stored ids
        // unchanged, and on success the cache holds the caller's set itself.
        boolean res = saveProperty(context, value, "clo_notification_ids", ValueType.STRING_SET_TYPE);
        return res;
    }

    // Get CLO Notification Ids
    @SuppressWarnings("unchecked")
    public HashSet<String> getCloNotificationIds(Context context) {
        // A fresh empty set is the default on each call when nothing is stored. Otherwise the
        // cached HashSet itself is returned, so changes to it alter the cache but not the provider
        // until it is saved again.
        HashSet<String> res = (HashSet<String>) loadProperty(context, "clo_notification_ids", new HashSet<String>(), ValueType.STRING_SET_TYPE);
        return res;
    }

    // Set Multipayment Ticket Id.
    public boolean setMultipaymentTicketId(Context context, String value) {
        boolean res = saveProperty(context, value, "multipayment_ticket_id", ValueType.STRING_TYPE);
        return res;
    }

    // Get Multipayment Ticket Id.
    public String getMultipaymentTicketId(Context context) {
        String res = (String) loadProperty(context, "multipayment_ticket_id", "", ValueType.STRING_TYPE);
        return res;
    }

    // Set Multipayment Payment Id.
    public boolean setMultipaymentPaymentId(Context context, String value) {
        boolean res = saveProperty(context, value, "multipayment_payment_id", ValueType.STRING_TYPE);
        return res;
    }

    // Get Multipayment Payment Id.
    public String getMultipaymentPaymentId(Context context) {
        String res = (String) loadProperty(context, "multipayment_payment_id", "", ValueType.STRING_TYPE);
        return res;
    }

    // Set Initial Entry Multipayment.
    public boolean setInitialEntryMultipayment(Context context, boolean value) {
        boolean res = saveProperty(context, value, "initial_entry_multipayment", ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Is Initial Entry Multipayment.
    public boolean isInitialEntryMultipayment(Context context) {
        // Defaults to true when the key is missing, unlike most boolean getters.
        boolean res = (boolean) loadProperty(context, "initial_entry_multipayment", true, ValueType.BOOLEAN_TYPE);
        return res;
    }

    // Set HOME Order Type
    public boolean setHomeOrderType(Context context, String value) {
        boolean res = saveProperty(context, value, "home_order_type", ValueType.STRING_TYPE);
        return res;
    }

    // Get HOME Order Type.
    public String getHomeOrderType(Context context) {
        // When missing, returns a default order string of column name plus DESC.
        String res = (String) loadProperty(context, "home_order_type", "BRND_REGR_DT DESC", ValueType.STRING_TYPE);
        return res;
    }

    // Set CPG Coupon Sort Key
    public boolean setCpgCouponSortKey(Context context, String value) {
        boolean res = saveProperty(context, value, "cpg_coupon_sort_key", ValueType.STRING_TYPE);
        return res;
    }

    // Get CPG Coupon Sort Key.
    public String getCpgCouponSortKey(Context context) {
        // Default order string used when no key has been saved.
        String res = (String) loadProperty(context, "cpg_coupon_sort_key", "TKT_VAL_VT DESC", ValueType.STRING_TYPE);
        return res;
    }

    // Set Last Alarm Time
    public boolean setLastAlarmTime(Context context, long value) {
        // Stored as a Long under last_alarm_time.
        boolean res = saveProperty(context, value, "last_alarm_time", ValueType.LONG_TYPE);
        return res;
    }

    // Get Last Alarm Time
    public long getLastAlarmTime(Context context) {
        // The (long) cast unboxes the cached Long; the default is 0L.
        long res = (long) loadProperty(context, "last_alarm_time", 0L, ValueType.LONG_TYPE);
        return res;
    }
}
