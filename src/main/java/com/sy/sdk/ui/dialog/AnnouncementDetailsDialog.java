/*
 * Shows one announcement: the caller sets its id, and AnnouncementDetailsPresenter receives that
 * id and reaches the title, intro, time, content and back views through the accessors.
 */
package com.sy.sdk.ui.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.presenter.AnnouncementDetailsPresenter;
import com.sy.sdk.view.AnnouncementDetailsView;

/**公告详情*/
public class AnnouncementDetailsDialog extends ResLayoutDialog implements AnnouncementDetailsView {
    private int announcementId;

    /**
     * Call this before the dialog is shown, since init passes the id to the presenter only once;
     * otherwise the default 0 is sent.
     */
    public void setAnnouncementId(int announcementId) {
        this.announcementId = announcementId;
    }

    @Override
    String layoutName() {
        return "dialog_announcement_details";
    }

    @Override
    void init() {
        new AnnouncementDetailsPresenter(getActivity(), this, this, announcementId).initView();
    }

    @Override
    public ImageView closeView() {
        return widget("announcement_details_back");
    }

    @Override
    public TextView contentTv() {
        return widget("announcement_details_content");
    }

    @Override
    public TextView introTv() {
        return widget("announcement_details_intro");
    }

    @Override
    public TextView timeTv() {
        return widget("announcement_details_time");
    }

    @Override
    public TextView titleTv() {
        return widget("announcement_details_title");
    }
}
