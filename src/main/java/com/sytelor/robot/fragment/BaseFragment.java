/*
 * Base fragment giving subclasses the saved login token, the shared PlayService from AppCache, and
 * helpers that set text or visibility on child views of the fragment's root view, doing nothing
 * once that view is gone.
 */
package com.sytelor.robot.fragment;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.service.PlayService;
import com.sytelor.robot.util.SharedPrefrencesHelper;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    /**
     * 登录后保存的token
     */
    protected String getLoginToken() {
        return SharedPrefrencesHelper.getString(getContext(), "token");
    }

    /**
     * Throws NullPointerException when AppCache holds no service, so callers never receive null
     * from here.
     */
    protected PlayService getPlayService() {
        PlayService playService = AppCache.getPlayService();
        if (playService == null) {
            throw new NullPointerException("play service is null");
        }
        return playService;
    }

    /**
     * 网络回调可能在页面销毁后才到, 没有View时不处理
     */
    protected void setText(@IdRes int id, String text) {
        View view = getView();
        if (view != null) {
            ((TextView) view.findViewById(id)).setText(text);
        }
    }

    /**
     * Like setText, this does nothing when the fragment has no view, such as after it has been
     * destroyed.
     */
    protected void setVisibility(@IdRes int id, int visibility) {
        View view = getView();
        if (view != null) {
            view.findViewById(id).setVisibility(visibility);
        }
    }

    /**
     * 标题栏的返回按钮
     */
    protected void setNavigationOnClickListener(@IdRes int toolbarId) {
        // Needs the fragment's view to exist, so call it from onViewCreated or later.
        Toolbar toolbar = (Toolbar) getView().findViewById(toolbarId);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
}
