package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface BannerListView extends IBaseView {

    /**
     * 显示主页活动消息
     *
     * @param msg   消息
     * @param index 滚动条下标
     */
    void showMessage(Object msg, int index);

}
