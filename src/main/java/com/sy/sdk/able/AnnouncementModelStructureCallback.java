/*
 * Receives the AnnouncementModel list built from notice rows, as AnnouncementBiz.structure does.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.AnnouncementModel;

import java.util.List;

/** 公告数据转换完成回调 */
public interface AnnouncementModelStructureCallback {
	void onStructure(List<AnnouncementModel> models);
}
