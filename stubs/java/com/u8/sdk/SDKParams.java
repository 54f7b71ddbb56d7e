// Stand-in for the channel framework's SDKParams (com.u8.sdk; the framework can't be had): the
// settings of the config file in the app's assets that U8SDK.init reads.
package com.u8.sdk;

import java.util.Properties;

public class SDKParams {
	private Properties values;

	public SDKParams(Properties values) {
		this.values = values;
	}

	/** The setting's value, or null where the file has none. */
	public String getString(String key) {
		return values.getProperty(key);
	}
}
