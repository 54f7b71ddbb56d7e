/*
 * Announcement list dialog: AnnouncementPresenter drives it, reaching the list, the empty-state
 * image and the back image through the accessors below.
 */
package com.sy.sdk.ui.dialog;

import android.widget.ImageView;
import android.widget.ListView;

import com.sy.sdk.presenter.AnnouncementPresenter;
import com.sy.sdk.view.AnnouncementView;

/**公告列表*/
public class AnnouncementDialog extends ResLayoutDialog implements AnnouncementView {

    @Override
    String layoutName() {
        return "dialog_announcement";
    }

    @Override
    void init() {
        // The argument order differs from several sibling dialogs: the activity comes second here.
        new AnnouncementPresenter(this, getActivity(), this).initView();
    }

    @Override
    public ImageView emptyImageView() {
        return widget("announcement_empty");
    }

    @Override
    public ImageView imageView() {
        return widget("announcement_back");
    }

    @Override
    public ListView listView() {
        return widget("announcement_list");
    }
}
