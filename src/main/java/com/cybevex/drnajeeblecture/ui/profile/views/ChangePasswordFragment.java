/*
 * Runs the change-password screen, with three password fields, a save button, a back arrow and a
 * progress wheel. It acts as the ProfileNavigationView for a ChangePasswordPresenter. After the
 * layout is inflated and its views bound, onViewCreated tells the presenter the view is ready. The
 * other overrides are the view callbacks the presenter can call. Each edit reaches the presenter
 * as the field's whole text. The save button and the keyboard's Done action on the confirm field
 * both call changePassword.
 */
package com.cybevex.drnajeeblecture.ui.profile.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpFragmentBase;
import com.cybevex.drnajeeblecture.ui.profile.presenters.ChangePasswordPresenter;
import com.pnikosis.materialishprogress.ProgressWheel;

public class ChangePasswordFragment extends MvpFragmentBase<ChangePasswordPresenter> implements ProfileNavigationView {
    @BindView(R.id.current_password)
    AppCompatEditText currentPasswordEt;
    @BindView(R.id.new_password)
    AppCompatEditText newPasswordEt;
    @BindView(R.id.confirm_new_password)
    AppCompatEditText confirmNewPasswordEt;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;

    /**
     * The arguments Bundle is empty, so a fragment restored by the system gets no extra state from
     * it.
     */
    public static ChangePasswordFragment newInstance() {
        Bundle args = new Bundle();
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // container only supplies layout parameters. Binding has to happen here, before any bound
        // field is read.
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called after super so the bound fields exist when the presenter starts calling back into
        // this view.
        getPresenter().onViewReady();
    }

    /**
     * Only afterTextChanged is used, and it sends the complete current text, not the edited range.
     * So after any keystroke the presenter holds the field's full value; for example, typing "ab"
     * sends "a" and then "ab".
     */
    @Override
    public void addInputWatchers() {
        currentPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPresenter().setCurrentPassword(s.toString());
            }
        });

        newPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPresenter().setNewPassword(s.toString());
            }
        });

        confirmNewPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPresenter().setConfirmPassword(s.toString());
            }
        });
        confirmNewPasswordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done starts the password change and returns false, so the platform's default
                // Done handling still runs. Every other action returns true, which marks it
                // handled and suppresses its default behaviour.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        getPresenter().changePassword();
                        return false;
                    default:
                        break;
                }
                return true;
            }
        });
        // The clears run later from the handler's queue, not inside this call. Because the
        // watchers above are already attached, each clear also sends an empty string to the
        // matching presenter setter.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                currentPasswordEt.getText().clear();
                newPasswordEt.getText().clear();
                confirmNewPasswordEt.getText().clear();
            }
        });
    }

    @Override
    public ChangePasswordPresenter createPresenter() {
        // The presenter gets an ApiService built on ApiClient's client for this fragment's
        // context.
        ApiService apiService = ApiClient.createService(
                ApiService.class, ApiClient.getClient(getContext()));
        return new ChangePasswordPresenter(apiService);
    }

    @Override
    public void showMessage(@StringRes int stringId) {
        Toast.makeText(getContext(), stringId, Toast.LENGTH_SHORT)
                .show();
    }

    @OnClick(R.id.back_iv)
    public void onClickBackIv() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.save_password)
    public void onClickSavePassword() {
        getPresenter().changePassword();
    }

    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void closeScreen() {
        // Closing after a successful change takes the same path as the back arrow.
        getActivity().onBackPressed();
    }
}
