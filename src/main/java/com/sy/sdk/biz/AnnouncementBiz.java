/*
 * Maps each result row's id, title and add_time, in order, into a new model, then hands the whole
 * list to the callback synchronously.
 */
package com.sy.sdk.biz;

import com.sy.sdk.able.AnnouncementModelStructureCallback;
import com.sy.sdk.model.AnnouncementModel;
import com.sy.sdk.model.ResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns notice-list rows into AnnouncementModel lists for an AnnouncementModelStructureCallback.
 */
public class AnnouncementBiz {

	public void structure(List<ResultItem> list, AnnouncementModelStructureCallback callback) {
		List<AnnouncementModel> models = new ArrayList<AnnouncementModel>();
		// An empty list still calls back, with an empty model list.
		for (ResultItem resultItem : list) {
			AnnouncementModel model = new AnnouncementModel();
			// A missing or non-numeric id becomes 0 through getIntValue.
			model.setId(resultItem.getIntValue("id"));
			model.setTitle(resultItem.getString("title"));
			// 发布时间
			model.setTime(resultItem.getString("add_time"));
			models.add(model);
		}
		callback.onStructure(models);
	}
}
