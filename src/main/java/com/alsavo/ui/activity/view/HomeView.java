package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.CommodityHomeState;
import com.alsavo.model.DetailsModel;
import com.alsavo.model.State;

/**
 * Implementors must handle detail updates, deletions, collection removal and unread-message state.
 */
public interface HomeView extends IBaseView
{

    /**
     * 更新商品详情
     *
     * @param info
     * @param articleId
     * @param code      //下标
     */
    void updateSkuInfo(DetailsModel info, String articleId, int code, int updateId, int orderCount);

    /**
     * 删除商品
     * @param state
     */
    void deleteCommodity(State state, String skuId);

    /**
     * 更新为收藏
     *
     * @param skuId
     */
    void removeToCommodityCollect(String skuId);

    /**
     * These two callbacks have the same signatures as BusinessHomeView's.
     */
    void updateJuyiOptimization(CommodityHomeState state);

    void isUnreadMsg(boolean falg);
}
