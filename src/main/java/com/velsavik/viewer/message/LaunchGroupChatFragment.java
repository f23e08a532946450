/*
 * Full-screen entry page with two actions: back and start creating a group chat. The launch action
 * opens the creation screen in a new headless stack activity and finishes this one, so pressing
 * back from creation does not return here.
 */
package com.velsavik.viewer.message;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentLaunchGroupChatBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class LaunchGroupChatFragment extends DataBindingBaseFragment<FragmentLaunchGroupChatBinding> {

  public static LaunchGroupChatFragment newInstance(Bundle args) {
    LaunchGroupChatFragment fragment = new LaunchGroupChatFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public static Bundle makeArgs() {
    // The screen needs no arguments, so an empty Bundle is passed.
    return new Bundle();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_launch_group_chat;
  }

  @Override
  public void finishCreateView() {
    // The layout flags let the content draw beneath the status bar, and the transparent color
    // keeps that area visible, giving an edge-to-edge header.
    getActivity().getWindow().getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
  }

  @Override
  protected void initListener() {
    super.initListener();
    // Taps are throttled to one per second so repeated taps cannot trigger back twice.
    RxView.clicks(mBinding.ivBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        getActivity().onBackPressed();
      }
    }, new ActionThrowable());

    RxView.clicks(mBinding.btnLaunchGroupChat).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        // KEY_FROM_CREATE tells the creation screen it was opened from this entry point. Finishing
        // right after the start removes this page from the back stack.
        HeadlessFragmentStackActivity.startInstance(getActivity(), CreateGroupChatFragment.class,CreateGroupChatFragment.makeArgs(CreateGroupChatFragment.KEY_FROM_CREATE));
        getActivity().finish();
      }
    }, new ActionThrowable());
  }

}
