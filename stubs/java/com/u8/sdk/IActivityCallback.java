// Stand-in for the channel framework's activity callback type (the framework can't be had): the
// activity's lifecycle calls that U8SDK hands to the callback a plug-in set.
package com.u8.sdk;

import android.content.Intent;

public interface IActivityCallback {
	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onRestart();

	void onNewIntent(Intent intent);

	void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
