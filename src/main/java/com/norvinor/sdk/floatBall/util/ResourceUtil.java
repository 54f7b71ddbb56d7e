/*
 * Looks up resource ids by name and type in the calling app's own package, so resources need no
 * compiled R references. Each public method fixes the type and delegates to get.
 */
package com.norvinor.sdk.floatBall.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's own resources (0 when there is none).
 */
public class ResourceUtil {

	private static int get(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
		// rather than an exception.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getStyleId(Context context, String name) {
		return get(context, name, "style");
	}

	public static int getAnimId(Context context, String name) {
		return get(context, name, "anim");
	}

	public static int getStringId(Context context, String name) {
		return get(context, name, "string");
	}
}
