/*
 * Caches configuration files as Properties keyed by file path and builds one CPVWrapper per path
 * and user on top of them, reloading when the file's modification time changes. getWrapper always
 * calls loadConfigFile first. That call either reads a file not seen before, re-reads a changed
 * file into the same Properties object and reloads that file's wrappers, or returns at once when
 * the time matches. Three tables share the path as key: properties, last-modified times, and
 * wrappers, whose keys extend the path with the separator and the user id. One instance exists,
 * reached through getInstance.
 */
package com.lordara.cpv.wrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class CPVWrapperManager {
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static CPVWrapperManager instance = new CPVWrapperManager();
	/**
	 * Maps a config file path to the modification time of its last successful read.
	 */
	private Hashtable lastModifiedTimes = null;
	/**
	 * Keys are the file path, the platform separator and the user id, so a prefix match on the
	 * path in refreshWrappers finds every user of that file.
	 */
	private Hashtable wrappers = new Hashtable();
	/**
	 * Maps a config file path to its Properties; on reload the same object is refilled rather than
	 * replaced.
	 */
	private Hashtable properties = new Hashtable();
	
	private CPVWrapperManager() {
		lastModifiedTimes = new Hashtable();
	}
	
	public static CPVWrapperManager getInstance() {
		return instance;
	}
	
	/**
	 * Reloads each cached wrapper whose key begins with the given path; a failing reload is
	 * printed and skipped, so the remaining wrappers still reload.
	 */
	private void refreshWrappers(String key) {
		Enumeration keys = wrappers.keys();
		while(keys.hasMoreElements()) {
			String prop_name = (String) keys.nextElement();
			if (prop_name.startsWith(key)) {
				CPVWrapper tmp_wrapper = (CPVWrapper)wrappers.get(prop_name);
				try {
					tmp_wrapper.reload();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	CPVWrapper getWrapper(String file_path, String user_id) throws Exception {
		loadConfigFile(file_path);
		// Example: path conf/a.properties and user u1 on a system whose separator is '/' give the
		// key conf/a.properties/u1.
		String wrapper_key = file_path + File.separator + user_id;
		CPVWrapper wrapper = (CPVWrapper)wrappers.get(wrapper_key);
		if (wrapper == null) {
			Properties properties = getProperties(file_path);
			// Null here means the first read in loadConfigFile failed with an IOException that it
			// printed and swallowed.
			if (properties == null) {
				throw new Exception("an error occurred during loading config file.");
			}
			wrapper = new CPVWrapper(properties, user_id);
			putWrapper(wrapper_key, wrapper);
		} 
		return wrapper;
	}	
	
	synchronized Properties getProperties(String key) {
		return (Properties) this.properties.get(key);
	}	
	
	synchronized void putLastModified(String key, long value) throws Exception {
		// File.lastModified returns 0 when the time can't be read, so that value is refused and
		// the path is not marked as loaded.
		if (key == null || value == 0) {
			throw new Exception("Key is NULL or File Access Time have not value");
		}
		
		lastModifiedTimes.put(key, new Long(value));
	}
	
	synchronized void putWrapper(String key, CPVWrapper value) throws Exception {
		if (key == null || value == null) {
			throw new Exception("Key or CPVWrapper is NULL");
		}
		
		wrappers.put(key, value);
	}

	synchronized void putProperties(String key, Properties value) throws Exception {
		if (key == null || value == null) {
			throw new Exception("Key or CPVWrapper is NULL");
		}

		properties.put(key, value);
	}	
	
	/**
	 * Returns -1 when the path is absent or its stored time is negative, a value that can't equal
	 * a real file time; the catch covers a stored value that isn't a Long.
	 */
	synchronized long getLastModified(String key) {
		long last_modified = -1L;
		
		try {
			if (lastModifiedTimes == null) {
				return last_modified;
			} else {
				Object stored = lastModifiedTimes.get(key);
				if (stored != null && (last_modified = ((Long)stored).longValue()) >= 0) {
					return last_modified;
				}
			}
		} catch(Exception e) {
			last_modified = -1L;
		}
		return last_modified;
	}	
	
	synchronized void loadConfigFile(String file_path) throws Exception {
		File config_file = new File(file_path);
		if (!config_file.exists()) {
			throw new Exception("Config File is not exist");
		}
		
		long cur_modified = config_file.lastModified();
		if (lastModifiedTimes.containsKey(file_path)) {
			// Unchanged time: the cached Properties and wrappers are kept as they are.
			if (getLastModified(file_path) == cur_modified) {
				return;
			}
			FileInputStream input_stream = null;

			try {
				input_stream = new FileInputStream(config_file);
				Properties properties = getProperties(file_path);
				if (properties == null) {
					throw new IOException("an error occurred during reading Properties.");
				}
				// Parsing into a separate object first leaves the cached values intact if load
				// throws.
				Properties loaded = new Properties();
				loaded.load(input_stream);
				// Clearing and refilling the shared object keeps the same Properties instance that
				// getWrapper passed to each wrapper's constructor; refreshWrappers then reloads
				// those wrappers.
				properties.clear();
				properties.putAll(loaded);
				// refresh Wrappers
				refreshWrappers(file_path);
				// The time is recorded only after a successful read, so a failed read is retried
				// on the next call.
				putLastModified(file_path, cur_modified);
			} catch (IOException e) {
				// An IOException is only printed; the stored time stays old, so the next call
				// tries again, and getWrapper keeps serving the previous values.
				e.printStackTrace();
			} finally {
				if (input_stream != null) {
					try {
						input_stream.close();
					} catch (Exception e) {
					}
				}
			}
		} else {
		
			FileInputStream input_stream = null;

			try {
				input_stream = new FileInputStream(config_file);
				Properties properties = new Properties();
				properties.load(input_stream);
				// A read failure before this point leaves no entry in either table, so the next
				// call takes this first-load branch again.
				putProperties(file_path, properties);
				putLastModified(file_path, cur_modified);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (input_stream != null) {
					try {
						input_stream.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
