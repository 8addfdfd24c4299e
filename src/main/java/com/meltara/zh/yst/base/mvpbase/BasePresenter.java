package com.meltara.zh.yst.base.mvpbase;

/**
 * presenter 一侧：由界面在创建时通过 setActor 交给它自己；实现按 V 的类型取用。
 */
public interface BasePresenter<V extends BaseView> {

    void setActor(BaseView view);
}
