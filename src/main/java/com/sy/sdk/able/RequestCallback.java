/*
 * Success hands back the parsed result item, errors hand back a message, and both echo the tag.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.ResultItem;

/** 网络请求结果回调, tag为发起请求时的标识 */
public interface RequestCallback {
	void onSuccess(int tag, ResultItem result);

	void onError(int tag, String msg);
}
