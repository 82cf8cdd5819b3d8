/*
 * Lets the user change their nickname. newInstance puts the current name in the arguments;
 * onCreate reads it, and initView shows it in the text field with the cursor at the end. Pressing
 * OK trims the input and rejects it when empty or when offline; otherwise it sends the update
 * through RequestManager3. On success the new name goes back to the caller as a fragment result
 * under "nick" and is saved in AccountConfig and UserConfig before the fragment pops. The soft
 * keyboard is hidden whenever the fragment becomes invisible.
 */
package com.belvilix.wecsee.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.base.Fragment.BaseFragment;
import com.belvilix.wecsee.model.UserConfig;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

/**
 * 用户名修改
 */

public class EditUserNameFragment extends BaseFragment {
    @BindView(R.id.et_info)
    EditText mEtName;
    @BindView(R.id.btn_ok)
    Button mBtn_OK;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    String mNickName;

    /**
     * The name is stored under key "name", the same key onCreate reads.
     */
    public static EditUserNameFragment newInstance(String name){
        Bundle args = new Bundle();
        EditUserNameFragment fragment = new EditUserNameFragment();
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on arguments set by newInstance; a null or empty name just leaves the field
        // blank in setEdSelection.
        mNickName = getArguments().getString("name");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), toolbar);
        initImmersionBar();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_edit_name;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        setTitleBarColor();

    }

    @Override
    public void initView(View viewS) {
        setToolBarUp(getRootView());
        setTooBarTitle(getString(R.string.user_nick));
        setBackHint(false);
        setRightHint(true);
        setEdSelection();

    }


    @Override
    public void onRefreshData() {

    }

    /**
     * Puts the cursor after the last character, e.g. "Tom" gives selection 3; any exception is
     * swallowed and the field is left as it is.
     */
    private void setEdSelection() {
        try {
            if (!TextUtils.isEmpty(mNickName)) {
                mEtName.setText(mNickName);
            }
            mEtName.setSelection(mEtName.getText().toString().length());
        } catch (Exception e) {}
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        checkEditInfo();
    }

    @Override
    public void setbackClick() {
        pop();
    }

    private void checkEditInfo() {

        // Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and shows the
        // empty-edit toast.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            showToast(getString(R.string.edit_isempty));
            return;
        }
        // Checked before any request, so with no connection the user gets a toast and nothing is
        // sent.
        if (!NetworkUtil.isNetworkConnected(mActivity)){
            showToast(getString(R.string.http_network_failed));
            return;
        }
        doOnEditName(name);
    }

    private void doOnEditName(String name) {
        // The user id is turned into a string with String.valueOf, and "01" is passed as given.
        RequestManager3.getInstance().updateName(String.valueOf(AccountConfig.getProcessUserID()),
                "01", name, new HttpResponseListener() {
                    @Override
                    public void onResponseSuccess(int statusCode, Object obj) {
                        LogUtil.i("statusCode:" + statusCode);
                        // The caller receives the new name under key "nick".
                        Bundle bundle = new Bundle();
                        bundle.putString("nick",name);
                        // Set before pop so the result is in place when this fragment leaves the
                        // stack.
                        setFragmentResult(RESULT_OK,bundle);
                        AccountConfig.setUserLoginName(name);
                        // Looks up the stored config for the current account, then saves the new
                        // name into it.
                        UserConfig.getInstance().saveAndUpgradeName(UserConfig.getInstance().queryUserConfig(AccountConfig.getUserAccount()) ,name);
                        pop();

                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // On failure the fragment stays open with the input intact, so the user
                        // can try again.
                        showToast(getString(R.string.server_has_no_response));
                    }
                });
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Runs on pop as well, so the keyboard opened for the name field does not stay up on the
        // previous screen.
        hideSoftInput();
    }
}
