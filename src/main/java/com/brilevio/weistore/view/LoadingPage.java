/*
 * FrameLayout holding loading, empty, error and success views, and showing only the one that
 * matches the current state. show() runs the subclass's onLoad on ThreadPoolManager's executor. It
 * then posts back through UIUtil.runOnMainThread to store the returned state and refresh which
 * view is visible. The success view comes from onCreateSuccessedView the first time a success
 * arrives, and is reused after that.
 */
package com.brilevio.weistore.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brilevio.weistore.uri.UIUtil;

public abstract class LoadingPage extends FrameLayout {

    // 定义各种状态
    private static final int STATE_SUCCESSED = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_LOADING = 3;
    private static final int STATE_NORMAL = 4;

    /**
     * NORMAL means no load has finished yet. With this state, showPage displays the loading view.
     */
    private int state = STATE_NORMAL;

    private View emptyView;
    private View errorView;
    private View loadingView;
    private View successedView;

    public LoadingPage(Context context) {
        super(context);
        initView();
    }

    // 初始化view
    private void initView() {
        emptyView = onCreateEmptyView();
        addView(emptyView);

        errorView =onCreateErrorView();
        addView(errorView);

        loadingView = onCreateLoadingView();
        addView(loadingView);

        showPage();
    }

    // 需要外界访问并调用
    public void show() {
        // 如果当前为有结果的状态
        if (state == STATE_EMPTY || state == STATE_ERROR || state == STATE_SUCCESSED) {
            // A finished state is reset to NORMAL so that every show() call after a result starts
            // a new load.
            state = STATE_NORMAL;
        }
        if (state == STATE_NORMAL) {
            ThreadPoolManager manager = ThreadPoolManager.getInstance();
            manager.proxy.excute(new Runnable() {
                @Override
                public void run() {
                    // onLoad runs off the main thread, so it must not touch views. Its result is
                    // final so the posted Runnable can read it.
                    final ResultState onLoad = onLoad();
                    UIUtil.runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            // A null result leaves both the state and the visible views unchanged.
                            if (onLoad != null) {
                                // The ResultState codes 0, 1 and 2 equal the STATE_SUCCESSED,
                                // STATE_EMPTY and STATE_ERROR constants, so
                                // ResultState.STATE_ERROR maps to 2 and shows the error view.
                                state = onLoad.getState();
                                showPage();
                            }
                        }
                    });
                }
            });
        }
    }

    // 根据不同状态显示相应画面
    private void showPage() {
        if (loadingView != null) {
            // The loading view is visible for both LOADING and NORMAL, which means it stays
            // visible until a non-null result arrives.
            if (state == STATE_LOADING || state == STATE_NORMAL) {
                loadingView.setVisibility(VISIBLE);
            } else {
                loadingView.setVisibility(GONE);
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        }
        // The success view is created and added only once, on the first success. Later successes
        // only toggle its visibility.
        if (successedView == null && state == STATE_SUCCESSED) {
            // 给定具体的布局
            successedView = onCreateSuccessedView();
            addView(successedView);
        }
        if (successedView != null) {
            successedView.setVisibility(state == STATE_SUCCESSED ? VISIBLE : GONE);
        }
    }

    // 创建加载的view,可以随便定义
    private View onCreateLoadingView() {
        return emptyView;
    }

    // 创建失败的view,可以随便定义
    private View onCreateErrorView() {
        return emptyView;
    }

    // 创建空数据显示的view,可以随便定义
    private View onCreateEmptyView() {
        return emptyView;
    }

    // 请求数据,需要进行重写
    public abstract ResultState onLoad();

    // 创建加载成功的view
    public abstract View onCreateSuccessedView();

    /**
     * Covers only the outcomes onLoad may report. The loading and normal states are kept internal
     * to LoadingPage.
     */
    public enum ResultState {
        STATE_SUCCESSED(0), STATE_EMPTY(1), STATE_ERROR(2);

        private int state;

        private ResultState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

}
