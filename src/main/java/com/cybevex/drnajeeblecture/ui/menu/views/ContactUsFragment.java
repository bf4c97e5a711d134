/*
 * Shows the contact form and keeps the presenter's name and message in step with the two text
 * fields through text watchers. Submit is forwarded along with the device info from LocaleHelper.
 * The presenter is built from a new ApiService and the stored user. Once the activity is created,
 * it fills the name and resets the message, and those changes also reach the presenter through the
 * same watchers. Progress, toasts and closing happen on this screen, while snackbars go to the
 * hosting HomeActivity.
 */
package com.cybevex.drnajeeblecture.ui.menu.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpFragmentBase;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.menu.presenter.ContactUsPresenter;
import com.cybevex.drnajeeblecture.util.LocaleHelper;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Contact form screen. The SideMenuView calls are mapped onto this screen's widgets; for example,
 * closeScreen goes back.
 */
public class ContactUsFragment extends MvpFragmentBase<ContactUsPresenter>
        implements SideMenuView {

    /**
     * Filled by ContactUsFragment_ViewBinding, which throws at bind time if the layout lacks this
     * id.
     */
    @BindView(R.id.message_et)
    AppCompatEditText messageEt;
    @BindView(R.id.name_et)
    AppCompatEditText nameEt;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;

    public static ContactUsFragment newInstance() {
        return new ContactUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // Binding here, before onViewCreated runs, gives the watchers below non-null fields to
        // attach to.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including setText from showName, so the presenter's name
                // follows the field.
                getPresenter().setName(s.toString());
            }
        });

        messageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change to the message field. It is the presenter's only source for
                // the message.
                getPresenter().setMessage(s.toString());
            }
        });
    }

    @OnClick(R.id.back_iv)
    public void onClickBackIv() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.submit_btn)
    public void onClickSubmitBtn() {
        // Device info is read at click time, and the presenter appends it to the message.
        getPresenter().sendMessage(LocaleHelper.getDeviceInfo(getContext()));
    }

    @Override
    public void resetMessage() {
        // Posted to the queue of the current thread's Looper, so the reset runs after the current
        // callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Clear the message field, then reset it to a few blank spaces
                messageEt.getText().clear();
                // Setting the text fires the message watcher, so the presenter then holds three
                // spaces. These trim to empty, so a submit before typing shows the
                // please-enter-message toast.
                messageEt.setText("   ");
            }
        });
    }

    @Override
    public void closeScreen() {
        // Leaves the screen the same way the back arrow does, through the activity's back
        // handling.
        getActivity().onBackPressed();
    }

    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSnackbar(int messageResId, int actionResId) {
        ((HomeActivity) getActivity()).showSnackbar(messageResId, actionResId);
    }

    @Override
    public void showName(String name) {
        nameEt.setText(name);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int messageResId) {
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so both watchers are attached when loadProfile sets the
        // fields.
        getPresenter().loadProfile();
    }

    @Override
    public ContactUsPresenter createPresenter() {
        // Each presenter gets its own ApiService, built from the client for this context.
        ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(getContext()));
        return new ContactUsPresenter(apiService, AppPreferences.getInstance(getContext()).getUser());
    }
}
