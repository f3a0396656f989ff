package com.quaranor.v1_5.resume;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ScrollView;

import com.quaranor.application.EGApplication;
import com.quaranor.data.UserState;
import com.quaranor.v1_5.resume.section.SectionRequest;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ResumeFragment extends Fragment {
    protected UserState resumeInfo;

    /**
     * 标记，若需要，子类可用于标记数据是否被加载或成功加载
     */
    protected boolean loaded = false;

    protected SectionRequest loader = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resumeInfo = ((EGApplication) getActivity().getApplication()).mNetworkHelper;

    }

    /**
     * <p>
     * 该方法在修改自第一次加载的场合主要作用是提供给Activity以获得当前的加载情况,以设置相应的状态；
     * 若不是继承的“第一次加载只加载一次”则可以直接忽略此方法或另外在外部提供加载方法
     * </p>
     * 
     * <p>
     * 另：当前抽象类为一般数据没有“加载过程中”的参数或状态，如果有这样的参数或状态需要把方法放到其子类中
     * </p>
     * 
     * @return 是否进行首次加载，true表示进行了加载，false表示未进行加载。
     */
    public boolean tryFirstLoad() {
        // The first call sets loaded and returns true, and every later call returns false, so the
        // first load happens only once.
        return !(loaded ? true : !(loaded = true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any running section request is shut down when the fragment goes (on resume it would
        // stop the loader for good each time a picker returns).
        notifyLoader();
    }

    /**
     * Removes the cached entry whose idKey holds id. The cache is not in form order: a blank form
     * has no entry, and saved forms join the cache in the order they were saved.
     */
    static void removeCached(ArrayList list, String idKey, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(((HashMap) list.get(i)).get(idKey))) {
                list.remove(i);
                return;
            }
        }
    }

    private void notifyLoader() {
    	if(loader != null)
    		loader.shutdown();
    }

    protected class ScrollRunnable implements Runnable {
        private int offsetY = -1;
        private ScrollView scrollView;

        public ScrollRunnable(int y, ScrollView view) {
            offsetY = y;
            scrollView = view;
        }

        @Override
        public void run() {
            // Zero or negative offsets are ignored, so this only ever scrolls down.
            if (offsetY > 0)
                scrollView.scrollBy(0, offsetY);
        }

    }
}
