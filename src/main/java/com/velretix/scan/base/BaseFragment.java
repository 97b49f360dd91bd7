/*
 * Base fragment that creates a RequestController reporting back to it and turns lifecycle events
 * into onVisible and onHidden hooks. onVisible runs on resume while the fragment is added and not
 * hidden, on a true visibility hint and on unhide. onHidden runs on pause while the fragment is
 * visible and on hide. When the view is destroyed, drawables are detached from the whole view
 * tree.
 */
package com.velretix.scan.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public abstract class BaseFragment extends Fragment implements RequestController.RequestListener {

    protected Context context;
    public Activity mActivity;
    public RequestController requestController;
    protected JSONObject json = new JSONObject();
    protected JSONArray jsonArray = new JSONArray();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must be an Activity, since any other Context fails this cast.
        mActivity = (Activity) context;

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (requestController == null) {
            // Built in onCreate, after attachment, so the controller gets the host activity as its
            // context.
            requestController = new RequestController(this, getActivity());
        }
    }

    protected void toast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();

    }


    @Override
    public void requestSuccess(String response, int id) {
        Log.e("test", response + "");
    }

    @Override
    public void requestError(String response, int id) {
        Log.e("test", response + "");
    }

    @Override
    public void requestStart(int id) {

    }

    @Override
    public void onResume() {
        super.onResume();
        //getUserVisibleHint()可以判断fragment是否可见
        if (isAdded() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A false hint triggers nothing here, and for one showing onVisible can fire both from
        // this hint and from onResume.
        if (isAdded() && !isHidden() && isVisibleToUser) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        // Only a fragment that is currently visible gets onHidden, so one already hidden through
        // onHiddenChanged is not reported again.
        if (isVisible()) {
            onHidden();
        }
        super.onPause();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onHidden();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs while getView() still returns the view, which is gone by onDestroy.
        unbindDrawables(getView());
    }

    private void unbindDrawables(View view) {
        if (view == null) {
            return;
        }

        // Clearing the callback stops the background drawable from referring back to the destroyed
        // view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        // AdapterView throws on removeAllViews, so its children are left in place. Other groups
        // are emptied depth-first, after their children are unbound.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }

    }

    protected void onVisible() {
        //同可见
    }

    protected void onHidden() {
        //同不可见
    }


}
