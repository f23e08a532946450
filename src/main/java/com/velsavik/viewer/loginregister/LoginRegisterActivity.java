/*
 * Hosts the login and registration fragments in fl_container and manages them as a back stack. The
 * static launchers put flags in a Bundle under KEY_REST_BINDER, and initView reads them to choose
 * the first fragment. Static helpers build a fragment from its class by calling its static
 * newInstance(Bundle) through reflection, then push, pop-and-push or replace it. Back presses go
 * first to the top fragment, then pop the stack, and finish the activity at the last entry.
 */
package com.velsavik.viewer.loginregister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.app.mobile.App;
import com.ixnoto.viewer.main.MainActivity;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityLoginRegisterBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.ActivityStackManager;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.SharedPrefs;
import com.velsavik.viewer.profile.SelectInterestFragment;

import java.lang.reflect.Method;
import java.util.List;

import rx.schedulers.Schedulers;

public class LoginRegisterActivity extends DataBindingBaseActivity<ActivityLoginRegisterBinding> {

    private final static String CLASS_NAME = LoginRegisterActivity.class.getName();

    private final static String KEY_LOGIN_OUT = CLASS_NAME + ".KEY_LOGIN_OUT";

    private final static String KEY_PHONE = CLASS_NAME + ".KEY_PHONE";

    private final static String KEY_REST_PASSWORD = CLASS_NAME + ".KEY_REST_PASSWORD";

    /**
     * Set only by startInstanceActivityClearTask. closeActivity then opens MainActivity, because
     * the task was cleared.
     */
    private boolean mIsLoginOut;

    private boolean mIsRestPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_register;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows a launch from a Context that is not an Activity.
     */
    public static void startInstance(Context context) {
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_LOGIN_OUT, false);
        intent.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    public static void startInstanceRestPassword(Context context){
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_REST_PASSWORD, true);
        intent.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    /**
     * CLEAR_TASK removes every other activity in the task, which is why mIsLoginOut is set here.
     */
    public static void startInstanceActivityClearTask(Context context) {
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_LOGIN_OUT, true);
        intent.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle bundle) {
        // With no bundle, both flags stay false and the flow starts at LoginWayFragment.
        if(bundle != null){
            mIsLoginOut = bundle.getBoolean(KEY_LOGIN_OUT);
            mIsRestPassword = bundle.getBoolean(KEY_REST_PASSWORD);
        }

        // The reset-password flow starts at phone entry, prefilled with the phone stored in the
        // login preferences.
        if (mIsRestPassword){
            pushFragment(this,
                    LoginRegisterInputPhoneNumFragment.class,
                    LoginRegisterInputPhoneNumFragment.makeArgs(LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_REST_PASSWORD,
                            App.getInstance().getLoginPreferences().getPhone()));
        } else {
            pushFragment(this, LoginWayFragment.class, LoginWayFragment.makeArgs());
        }
    }


    /**
     * Does nothing unless context is this activity. getMethod finds only a public static
     * newInstance(Bundle) that returns a Fragment; any lookup, invoke or cast failure is rethrown
     * as a RuntimeException.
     */
    public static void pushFragment(Context context, Class<?> cls, Bundle bundle) {
        if (context instanceof LoginRegisterActivity) {
            try {
                Method m = cls.getMethod("newInstance", Bundle.class);
                Fragment fragment = (Fragment) m.invoke(null, bundle);
                ((LoginRegisterActivity) context).pushFragment(fragment);
            } catch (Exception e) {
                throw new RuntimeException(
                    "Unable to push fragment, did you forget to add a static 'newInstance' method to "
                        + cls.getName() + "?", e);
            }
        }
    }

    /**
     * Same reflective creation as pushFragment, but the current top entry is popped first.
     */
    public static void popAndPushFragment(Context context, Class<?> cls, Bundle bundle) {
        if (context instanceof LoginRegisterActivity) {
            try {
                Method m = cls.getMethod("newInstance", Bundle.class);
                Fragment fragment = (Fragment) m.invoke(null, bundle);
                ((LoginRegisterActivity) context).popAndPushFragment(fragment);
            } catch (Exception e) {
                throw new RuntimeException(
                    "Unable to push fragment, did you forget to add a static 'newInstance' method to "
                        + cls.getName() + "?", e);
            }
        }
    }

    /**
     * Same reflective creation, but the new fragment is not added to the back stack.
     */
    public static void replaceFragment(Context context, Class<?> cls, Bundle bundle) {
        if (context instanceof LoginRegisterActivity) {
            try {
                Method m = cls.getMethod("newInstance", Bundle.class);
                Fragment fragment = (Fragment) m.invoke(null, bundle);
                ((LoginRegisterActivity) context).replaceFragment(fragment);
            } catch (Exception e) {
                throw new RuntimeException(
                    "Unable to replace fragment, did you forget to add a static 'newInstance' method to "
                        + cls.getName() + "?", e);
            }
        }
    }

    public void popAndPushFragment(Fragment fragment) {
        KeyBoardUtils.closeKeybord(mBinding.getRoot(), this);
        // The pop runs immediately before the add, so the new fragment takes the old top's place
        // in the stack.
        popFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).addToBackStack(null).commit();
        // Runs the commit at once, so the back-stack count and getFragments reflect the new
        // fragment right away, as onBackPressed expects.
        getSupportFragmentManager().executePendingTransactions();
    }

    public void pushFragment(Fragment fragment) {
        KeyBoardUtils.closeKeybord(mBinding.getRoot(), this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).addToBackStack(null).commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    public void replaceFragment(Fragment fragment) {
        KeyBoardUtils.closeKeybord(mBinding.getRoot(), this);
        // Not added to the back stack, so back cannot undo this replace.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        getSupportFragmentManager().executePendingTransactions();
    }


    /**
     * Returns false when the back stack is empty.
     */
    public boolean popFragment() {
        return getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Returns the last entry of getFragments if it is a DataBindingBaseFragment, otherwise null.
     */
    private DataBindingBaseFragment getTopStackFragment(){
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty() && fragments.get(fragments.size() - 1) instanceof DataBindingBaseFragment){
            return (DataBindingBaseFragment) fragments.get(fragments.size() - 1);
        } else {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The top fragment handles back itself when its isBackPressed returns true.
        if (fragments != null && !fragments.isEmpty() && fragments.get(fragments.size() - 1) instanceof DataBindingBaseFragment && ((DataBindingBaseFragment) fragments.get(fragments.size() - 1)).isBackPressed()) {
            ((DataBindingBaseFragment) fragments.get(fragments.size() - 1)).onBackPressed();
        } else {
            KeyBoardUtils.closeKeybord(mBinding.getRoot(), this);
            // One entry left means only the first fragment remains, so the activity finishes. If
            // it is also the only activity in ActivityStackManager's stack, MainActivity is
            // started first so the app stays open.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                if (ActivityStackManager.getInstance().getActivityStack().size() == 1){
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
            } else {
                popFragment();
            }
        }
    }

    public void gotoSelectInterest() {
        HeadlessFragmentStackActivity.startInstance(this, SelectInterestFragment.class, SelectInterestFragment.makeArgs(0));
        // Stores "<current user id>,false" through setOperateContacts.
        SharedPrefs.getSharedInstance().setOperateContacts(User.getCurrentUserId() + ",false");
    }

    public void agreedServiceAgreement(){
        // The request runs on the io scheduler and its result is ignored. Errors go to
        // ActionThrowable.
        RestManager.getInstance().getUserServiceTermsEnsure().subscribeOn(Schedulers.io()).subscribe(o -> {

        }, new ActionThrowable());
    }

    public void closeActivity(){
        if (mIsLoginOut){
            startActivity(new Intent(LoginRegisterActivity.this, MainActivity.class));
        }
        finish();
    }
}
