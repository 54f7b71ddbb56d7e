/*
 * Process-wide singleton that resolves resources by name from either a separate resource APK or
 * the host app. Each getInstance call rechecks the source and rebuilds only when nothing is loaded
 * yet, the application context differs, or the effective path has changed. The static setters
 * therefore take effect on the next getInstance. Lookups use getIdentifier with the recorded
 * package name, and views are inflated with a context whose resources, assets and theme come from
 * the same source.
 */
package com.sy.sdk.resloader;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 按名字从资源apk(SYSdkResources.apk)读取布局、控件、字符串和图片;
 * sourceDebug为true时读宿主应用自己的资源
 */
public class ReflectResource {

	/**
	 * A null path works like sourceDebug: load then uses the host app's resources and package.
	 */
	private static String btwResDexpath;
	/**
	 * Lookup package for names resolved in the resource APK; the host's own package is used
	 * otherwise.
	 */
	private static String btwResPackageName;
	private static boolean sourceDebug;

	private static ReflectResource instance;

	private Context appContext;
	private String loadedPath;
	private Resources resources;
	private Context resContext;
	private String packageName;

	public static void setBTWResDexpath(String path) {
		btwResDexpath = path;
	}

	public static void setBTWResPackageName(String packageName) {
		btwResPackageName = packageName;
	}

	public static void setSourceDebug(boolean debug) {
		sourceDebug = debug;
	}

	public static synchronized ReflectResource getInstance(Context context) {
		if (instance == null) {
			instance = new ReflectResource();
		}
		instance.load(context);
		return instance;
	}

	private void load(Context context) {
		Context app = context.getApplicationContext();
		String path = sourceDebug ? null : btwResDexpath;
		// Reuse check; e.g. a second call from another activity of the same app reuses everything
		// already built.
		if (resources != null && app == appContext
				&& (path == null ? loadedPath == null : path.equals(loadedPath))) {
			return;
		}
		appContext = app;
		loadedPath = path;
		if (path == null) {
			resources = app.getResources();
			resContext = app;
			packageName = app.getPackageName();
			return;
		}
		try {
			// Creation and addAssetPath are called reflectively; any failure in this block becomes
			// an IllegalStateException naming the path.
			AssetManager assets = AssetManager.class.newInstance();
			AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
			Resources host = app.getResources();
			// Display metrics and configuration come from the host, so density and locale
			// qualifiers match the running app.
			resources = new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
			// drawables named by class (e.g. the spinning ProgressBar's) load through the app's class
			// loader, as with the app's own Resources
			Field classLoader = Resources.class.getDeclaredField("mClassLoader");
			classLoader.setAccessible(true);
			classLoader.set(resources, app.getClassLoader());
		} catch (Exception e) {
			throw new IllegalStateException("cannot load " + path, e);
		}
		packageName = btwResPackageName;
		final Resources res = resources;
		// Wrapper over the app with theme id 0. Overriding getResources, getAssets and getTheme
		// makes LayoutInflater and inflated views read attributes, styles and drawables from the
		// APK resources.
		resContext = new ContextThemeWrapper(app, 0) {
			private Resources.Theme theme;

			@Override
			public Resources getResources() {
				return res;
			}

			@Override
			public AssetManager getAssets() {
				return res.getAssets();
			}

			@Override
			public Resources.Theme getTheme() {
				// Built lazily, once per wrapper, from the APK resources with a device-default
				// light, no-action-bar style applied.
				if (theme == null) {
					theme = res.newTheme();
					theme.applyStyle(android.R.style.Theme_DeviceDefault_Light_NoActionBar, true);
				}
				return theme;
			}
		};
	}

	private int getId(String name, String type) {
		// Returns 0 when the name is absent; getLayout, getString and getDrawable then throw
		// Resources.NotFoundException.
		return resources.getIdentifier(name, type, packageName);
	}

	public View getLayoutView(String layoutName) {
		// Inflated without a parent, so the root's layout params are dropped until the caller
		// attaches the view.
		return LayoutInflater.from(resContext).inflate(resources.getLayout(getId(layoutName, "layout")), null);
	}

	public View getWidgetView(View parent, String idName) {
		// Ids come from the current source, so the parent should be inflated from that same
		// source.
		return parent.findViewById(getWidgetViewID(idName));
	}

	public int getWidgetViewID(String idName) {
		return getId(idName, "id");
	}

	public String getString(String name) {
		return resources.getString(getId(name, "string"));
	}

	public Drawable getDrawable(String name) {
		// The wrapper's theme is passed so theme attributes inside the drawable resolve against
		// it.
		return resources.getDrawable(getId(name, "drawable"), resContext.getTheme());
	}
}
