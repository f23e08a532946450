package com.velsavik.viewer.message;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentMessageV2Binding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.DialogueResult;
import com.velsavik.sdk.models.message.SocketDialogueResult;
import com.velsavik.sdk.models.user.User;
import com.jakewharton.rxbinding.view.RxView;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MessageV2Fragment extends DataBindingBaseFragment<FragmentMessageV2Binding> implements ViewPager.OnPageChangeListener {

    private static final String CLASS_NAME = MessageV2Fragment.class.getName();

    //socket 私信消息的 messageType
    public static final String MESSAGE_TYPE_USER = "user";

    //socket 群聊消息的 messageType
    public static final String MESSAGE_TYPE_ROOM = "room";

    public static final String RXBUS_CATEGORY_FROM = CLASS_NAME + ".RXBUS_CATEGORY_FROM";

    //私信
    public static final String RXBUS_FROM_PRIVATE_LETTER = CLASS_NAME + ".RXBUS_FROM_PRIVATE_LETTER";

    //群聊
    public static final String RXBUS_FROM_GROUP_CHAT = CLASS_NAME + ".RXBUS_FROM_GROUP_CHAT";

    //rxbus数据是否刷新
    public static final String RXBUS_VALUE_FRESH = CLASS_NAME + ".RXBUS_VALUE_FRESH";

    private MessageV2PageAdapter mMessageV2PageAdapter;

    private Socket socket;

    private IO.Options options = new IO.Options();

    public static MessageV2Fragment newInstance() {
        return new MessageV2Fragment();
    }

    @Override
    protected void initView() {
        super.initView();
        mMessageV2PageAdapter = new MessageV2PageAdapter(getActivity(), getChildFragmentManager());
        mBinding.viewPager.setAdapter(mMessageV2PageAdapter);
        mBinding.viewPager.addOnPageChangeListener(this);
        selectTab(0);
        setUnReadTotal();
        startWebSocket();
    }

    @Override
    protected void initListener() {
        super.initListener();

        RxView.clicks(mBinding.tvPrivateLetter).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mBinding.viewPager.setCurrentItem(0);
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.tvGroupChat).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mBinding.viewPager.setCurrentItem(1);
            }
        }, new ActionThrowable());

        RxBus.getInstance().toObserverable(android.os.Bundle.class).compose(bindToLifecycle()).subscribe(new Action1<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                String category = bundle.getString(RXBUS_CATEGORY_FROM);
                if (RXBUS_FROM_PRIVATE_LETTER.equals(category)) {
                    if (bundle.getBoolean(RXBUS_VALUE_FRESH)) {
                        setUnReadTotal();
                        mMessageV2PageAdapter.setPrivateLetterRefresh();
                    }
                } else if (RXBUS_FROM_GROUP_CHAT.equals(category)) {
                    if (bundle.getBoolean(RXBUS_VALUE_FRESH)) {
                        setUnReadTotal();
                        mMessageV2PageAdapter.setGroupChatRefresh();
                    }
                }
            }
        }, new ActionThrowable());

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_message_v2;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void selectTab(int position) {
        if (position == 0) {
            mBinding.tvPrivateLetter.getPaint().setFakeBoldText(true);
            mBinding.tvPrivateLetter.postInvalidate();
            mBinding.tvGroupChat.getPaint().setFakeBoldText(false);
            mBinding.tvGroupChat.postInvalidate();
        } else {
            mBinding.tvPrivateLetter.getPaint().setFakeBoldText(false);
            mBinding.tvPrivateLetter.postInvalidate();
            mBinding.tvGroupChat.getPaint().setFakeBoldText(true);
            mBinding.tvGroupChat.postInvalidate();
        }
    }

    public void setReadAllMessage() {
        RestManager.getInstance().getUserDialogueReadAll().compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                String val = String.valueOf(jsonObject.getInteger("status"));
                if ("200".equals(val)) {
                    mBinding.ivPrivateLetter.setVisibility(View.INVISIBLE);
                }
                mMessageV2PageAdapter.setPrivateLetterRefresh();
            }
        }, new ActionThrowable());

        RestManager.getInstance().getMucRoomDialogueReadAll(new RestQueryMap()).compose(bindToLifecycle()).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                String val = String.valueOf(jsonObject.getInteger("status"));
                if ("200".equals(val)) {
                    mBinding.ivGroupChat.setVisibility(View.INVISIBLE);
                }
                mMessageV2PageAdapter.setGroupChatRefresh();
            }
        }, new ActionThrowable());
    }

    public void setUnReadTotal() {
        RestManager.getInstance().getUserDialogueUnreadTotal(new RestQueryMap()).compose(bindToLifecycle()).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                if (jsonObject.getInteger("unreadTotal") > 0) {
                    mBinding.ivPrivateLetter.setVisibility(View.VISIBLE);
                } else {
                    mBinding.ivPrivateLetter.setVisibility(View.INVISIBLE);
                }
            }
        }, new ActionThrowable());

        RestManager.getInstance().getMucRoomDialogueUnreadTotal(new RestQueryMap()).compose(bindToLifecycle()).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                if (jsonObject.getInteger("unreadTotal") > 0) {
                    mBinding.ivGroupChat.setVisibility(View.VISIBLE);
                } else {
                    mBinding.ivGroupChat.setVisibility(View.INVISIBLE);
                }
            }
        }, new ActionThrowable());
    }

    private void startWebSocket() {
        try {
            options.transports = new String[]{"websocket"};
            options.reconnection = true;
            options.timeout = 20000;
            socket = IO.socket(RestManager.getBaseUrl() + "?access_token=" + User.getAccessToken(), options);

            socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {

                @Override
                public void call(Object... args) {

                }

            }).on("message", new Emitter.Listener() {

                @Override
                public void call(Object... args) {
                    try {
                        if (args.length > 0) {
                            SocketDialogueResult result = JSON.parseObject(args[0].toString(), SocketDialogueResult.class);
                            addDialogue(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {

                @Override
                public void call(Object... args) {
                }

            }).on("error", new Emitter.Listener() {

                @Override
                public void call(Object... args) {

                }

            });

            socket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addDialogue(SocketDialogueResult socketDialogueResult) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String messageType = socketDialogueResult.getMessageType();
                DialogueResult dialogueResult = socketDialogueResult.getData();
                if (MESSAGE_TYPE_USER.equals(messageType)) {
                    mMessageV2PageAdapter.updateSocketMessagePrivateLetter(dialogueResult.getData());

                } else if (MESSAGE_TYPE_ROOM.equals(messageType)) {
                    mMessageV2PageAdapter.updateSocketMessageGroupChat(dialogueResult.getData());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (socket != null) {
            socket.disconnect();
        }
    }
}
