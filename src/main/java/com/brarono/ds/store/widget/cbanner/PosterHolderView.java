/*
 * Banner page for an AdverBean: createView makes a SimpleDraweeView and keeps it, and updateUI
 * loads the bean's getAdvUrl value into it through FrescoUtil.
 */
package com.brarono.ds.store.widget.cbanner;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarono.ds.store.bean.AdverBean;
import com.brarono.ds.store.util.FrescoUtil;

/**
 * 轮播图的一页：显示一张图片
 */
public class PosterHolderView implements CBViewHolderCreator.Holder<AdverBean> {
    private SimpleDraweeView imageView;

    @Override
    public View createView(Context context) {
        imageView = new SimpleDraweeView(context);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, AdverBean adverBean) {
        // Relies on createView having run first on this same holder, since imageView is only set
        // there; the banner gives each page its own holder.
        FrescoUtil.setImageUrl(imageView, adverBean.getAdvUrl());
    }
}
