/*
 * Shows one screen whose sections switch between login, a two-step sign-up, a social-profile form
 * and password recovery, driven by a RegistrationPresenter. The presenter picks which form to show
 * by calling the show methods back. The fragment forwards text edits, dropdown picks and button
 * clicks to presenter setters and actions. The presenter is built from the arguments placed by
 * newInstance, putUser or putIsOnLoginFlow, plus the stored country code, preferences and an API
 * service. Views must be bound in onCreateView before onViewCreated starts the presenter, because
 * the view callbacks write straight to the bound fields.
 */
package com.cybevex.drnajeeblecture.ui.onboarding.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpFragmentBase;
import com.cybevex.drnajeeblecture.ui.model.Course;
import com.cybevex.drnajeeblecture.ui.model.Subject;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.onboarding.auth.RegistrationPresenter;
import com.cybevex.drnajeeblecture.util.SettingsUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

/**
 * Screen for login, sign-up and password recovery. Each view callback sets the visibility of most
 * sections itself, so the result depends little on the state before it.
 */
public class LoginSignUpFragment extends MvpFragmentBase<RegistrationPresenter> implements LoginSignUpView {

    /**
     * Each bound field is set from the inflated layout when onCreateView calls ButterKnife.bind,
     * so it is still null before that call.
     */
    @BindView(R.id.name_rl)
    RelativeLayout nameRl;

    @BindView(R.id.name_et)
    AppCompatEditText nameEt;

    @BindView(R.id.email_rl)
    RelativeLayout emailRl;

    @BindView(R.id.email_et)
    AppCompatEditText emailEt;

    @BindView(R.id.password_rl)
    RelativeLayout passwordRl;

    @BindView(R.id.confirm_password_rl)
    RelativeLayout confirmPasswordRl;

    @BindView(R.id.password_et)
    AppCompatEditText passwordEt;

    @BindView(R.id.confirm_password_et)
    AppCompatEditText confirmPasswordEt;

    @BindView(R.id.select_country_rl)
    RelativeLayout selectCountryRl;

    @BindView(R.id.select_country_actv)
    AppCompatAutoCompleteTextView selectCountryActv;

    @BindView(R.id.select_medical_school_rl)
    RelativeLayout selectMedicalSchoolRl;

    @BindView(R.id.select_medical_school_actv)
    AppCompatAutoCompleteTextView selectMedicalSchoolActv;

    @BindView(R.id.login_signup_btn)
    AppCompatButton loginSignupBtn;

    @BindView(R.id.skip_btn)
    AppCompatButton skipBtn;

    @BindView(R.id.send_email_btn)
    AppCompatButton sendEmailBtn;

    @BindView(R.id.next_btn)
    AppCompatButton nextBtn;

    @BindView(R.id.action_desc_tv)
    AppCompatTextView actionDescTv;

    @BindView(R.id.action_name_tv)
    AppCompatTextView actionNameTv;

    @BindView(R.id.action_ll)
    LinearLayout actionLayout;

    @BindView(R.id.action_forgot_desc_tv)
    AppCompatTextView actionForgotDescTv;

    @BindView(R.id.action_forgot_name_tv)
    AppCompatTextView actionForgotNameTv;

    @BindView(R.id.action_forgot)
    LinearLayout actionForgotLayout;

    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;

    /**
     * Gives the fragment an empty but non-null argument bundle, so createRegistrationPresenter can
     * read from it. With no keys set, the login-flow flag falls back to true and the user is null.
     */
    public static LoginSignUpFragment newInstance() {
        Bundle args = new Bundle();
        LoginSignUpFragment fragment = new LoginSignUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_login_signup, container, false);
        // Fills every @BindView field and attaches the @OnClick handlers. Binding fails if the
        // layout lacks any of the bound ids.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so any view callback the presenter makes from onStart finds the
        // bound fields already set.
        getPresenter().onStart();
    }

    @Override
    public void showSocialForm(UserProfile userProfile) {
        // Asks only for what a social sign-in profile lacks: country, school and, if needed,
        // email. The password rows stay hidden, and start and skip are the offered actions.
        nameRl.setVisibility(View.GONE);
        // Ask for an email only when the profile has none
        if (TextUtils.isEmpty(userProfile.getUserName())) {
            emailRl.setVisibility(View.VISIBLE);
        } else {
            emailRl.setVisibility(View.GONE);
        }
        passwordRl.setVisibility(View.GONE);
        confirmPasswordRl.setVisibility(View.GONE);
        selectCountryRl.setVisibility(View.VISIBLE);
        selectMedicalSchoolRl.setVisibility(View.VISIBLE);
        loginSignupBtn.setText(R.string.start);
        actionLayout.setVisibility(View.GONE);
        actionForgotLayout.setVisibility(View.GONE);
        sendEmailBtn.setVisibility(View.GONE);
        skipBtn.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.GONE);
    }

    // Replaces the fragment's arguments with a bundle holding only the user
    public void putUser(LoginSignUpFragment fragment, UserProfile user) {
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        fragment.setArguments(args);
    }

    // Replaces the fragment's arguments with a bundle holding only the login-flow flag
    public void putIsOnLoginFlow(LoginSignUpFragment fragment, boolean isOnLoginFlow) {
        Bundle args = new Bundle();
        args.putBoolean("is-on-login-flow", isOnLoginFlow);
        fragment.setArguments(args);
    }

    @Override
    public void showCountries(List<Subject> subjects) {
        // ArrayAdapter displays and filters each Subject by its toString, so that string is also
        // the text the country field holds after a pick.
        ArrayAdapter<Subject> adapter = new ArrayAdapter<>(getContext(),
                R.layout.item_selected_autocomplete_text_view, subjects);
        selectCountryActv.setAdapter(adapter);
    }

    @Override
    public RegistrationPresenter createPresenter() {
        // Delegates to createRegistrationPresenter, which gathers the arguments, preferences and
        // service in one place.
        return createRegistrationPresenter();
    }

    /**
     * Every call adds another set of listeners, and the presenter then gets each edit once per
     * set. Text set or cleared in code fires these watchers too. For example, the clears in
     * clearInputs send empty strings to the presenter setters.
     */
    @Override
    public void addInputWatchers() {
        // Each watcher passes the field's whole current text, not just the change, so the
        // presenter setter holds the full value after every edit.
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPresenter().setFullName(s.toString());
            }
        });
        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPresenter().setEmail(s.toString());
            }
        });
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPresenter().setPassword(s.toString());
            }
        });
        confirmPasswordEt.addTextChangedListener(new TextWatcher() {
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
        // On a pick the field already shows the chosen item's text, so that text is sent to the
        // presenter rather than the position.
        selectCountryActv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                getPresenter().selectCountry(selectCountryActv.getText().toString());
            }
        });
        selectCountryActv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This fires on every change, including an item pick, the clear in clearInputs
                // and the setText in showCountry. The presenter must accept an empty or
                // complete query.
                getPresenter().onCountrySearch(editable.toString());
            }
        });
        // The school field has no text watcher, so only a pick from the list reaches the
        // presenter. Typed text on its own is not sent.
        selectMedicalSchoolActv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                getPresenter().selectMedicalSchool(selectMedicalSchoolActv.getText().toString());
            }
        });
    }

    @Override
    public void showLoginForm() {
        // Login state: the password row, the login button, the create-one row and the recover row
        // are shown, and the name, country, school and confirm-password rows are hidden.
        nameRl.setVisibility(View.GONE);
        selectCountryRl.setVisibility(View.GONE);
        selectMedicalSchoolRl.setVisibility(View.GONE);
        passwordRl.setVisibility(View.VISIBLE);
        confirmPasswordRl.setVisibility(View.GONE);
        loginSignupBtn.setVisibility(View.VISIBLE);
        sendEmailBtn.setVisibility(View.GONE);
        loginSignupBtn.setText(R.string.login);
        actionDescTv.setText(R.string.dont_have_an_account);
        actionNameTv.setText(R.string.create_one);
        actionLayout.setVisibility(View.VISIBLE);
        actionForgotDescTv.setText(R.string.forgot_username_password);
        actionForgotNameTv.setText(R.string.recover);
        actionForgotLayout.setVisibility(View.VISIBLE);
        skipBtn.setVisibility(View.GONE);
        nextBtn.setVisibility(View.GONE);
    }

    @Override
    public void showRegisterStepTwo() {
        nameRl.setVisibility(View.GONE);
        emailRl.setVisibility(View.GONE);
        selectCountryRl.setVisibility(View.VISIBLE);
        selectMedicalSchoolRl.setVisibility(View.VISIBLE);
        passwordRl.setVisibility(View.GONE);
        confirmPasswordRl.setVisibility(View.GONE);
        sendEmailBtn.setVisibility(View.GONE);
        actionDescTv.setText(R.string.have_an_account);
        actionNameTv.setText(R.string.login);
        actionLayout.setVisibility(View.VISIBLE);
        loginSignupBtn.setVisibility(View.VISIBLE);
        loginSignupBtn.setText(R.string.next);
        actionForgotDescTv.setText(R.string.forgot_username_password);
        actionForgotNameTv.setText(R.string.recover);
        actionForgotLayout.setVisibility(View.VISIBLE);
        skipBtn.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.GONE);
        // Fresh params carry only the wrap-content size and these two rules. This centres the
        // action row below the skip button, which is visible in this state.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.BELOW, R.id.skip_btn);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        actionLayout.setLayoutParams(params);
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void showRegisterForm() {
        // First sign-up step: the separate next button, labelled sign up, leads on through onNext,
        // while loginSignupBtn is hidden.
        nameRl.setVisibility(View.VISIBLE);
        emailRl.setVisibility(View.VISIBLE);
        selectCountryRl.setVisibility(View.GONE);
        selectMedicalSchoolRl.setVisibility(View.GONE);
        passwordRl.setVisibility(View.VISIBLE);
        confirmPasswordRl.setVisibility(View.VISIBLE);
        loginSignupBtn.setVisibility(View.GONE);
        sendEmailBtn.setVisibility(View.GONE);
        actionDescTv.setText(R.string.have_an_account);
        actionNameTv.setText(R.string.login);
        actionLayout.setVisibility(View.VISIBLE);
        actionForgotDescTv.setText(R.string.forgot_username_password);
        actionForgotNameTv.setText(R.string.recover);
        actionForgotLayout.setVisibility(View.VISIBLE);
        skipBtn.setVisibility(View.GONE);
        nextBtn.setVisibility(View.VISIBLE);
        nextBtn.setText(R.string.signup);
        // Anchors the action row under the next button because skip is hidden in this state. This
        // also replaces the params set in showRegisterStepTwo.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.BELOW, R.id.next_btn);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        actionLayout.setLayoutParams(params);
    }

    @Override
    public void showForgotPasswordForm() {
        // Recovery state: the name, password, country and school rows and all other actions are
        // hidden, leaving the send email button. The login texts set here are not seen until
        // another state shows those views.
        nameRl.setVisibility(View.GONE);
        selectCountryRl.setVisibility(View.GONE);
        selectMedicalSchoolRl.setVisibility(View.GONE);
        passwordRl.setVisibility(View.GONE);
        confirmPasswordRl.setVisibility(View.GONE);
        sendEmailBtn.setVisibility(View.VISIBLE);
        loginSignupBtn.setVisibility(View.GONE);
        loginSignupBtn.setText(R.string.login);
        actionDescTv.setText(R.string.dont_have_an_account);
        actionNameTv.setText(R.string.create_one);
        actionLayout.setVisibility(View.GONE);
        sendEmailBtn.setText(R.string.send_email);
        actionForgotLayout.setVisibility(View.GONE);
        skipBtn.setVisibility(View.GONE);
        nextBtn.setVisibility(View.GONE);
    }

    @Override
    public void showAlertDialog(String message) {
        // Despite the method name, the message appears as a short toast, not a dialog.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clearInputs() {
        // Clear on the next message loop pass so pending text watchers settle first
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                nameEt.getText().clear();
                emailEt.getText().clear();
                passwordEt.getText().clear();
                confirmPasswordEt.getText().clear();
                selectCountryActv.getText().clear();
                selectMedicalSchoolActv.getText().clear();
            }
        });
    }

    @Override
    public void clearMedicalSchool() {
        // Posted like clearInputs. The school field has no text watcher, so this clear sends
        // nothing to the presenter.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                selectMedicalSchoolActv.getText().clear();
            }
        });
    }

    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuggestions(List<String> suggestions) {
    }


    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void openHome() {
        // The fragment must be attached to an OnBoardingActivity. Any other host makes this cast
        // throw ClassCastException, and a detached fragment gives a null activity.
        OnBoardingActivity activity = (OnBoardingActivity)getActivity();
        activity.openHome();
    }

    @Override
    public void showCountry(final String country) {
        // Posted to run after the current message. Setting the country text fires its watcher, so
        // onCountrySearch receives the country name.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                selectCountryActv.setText(country);
            }
        });
    }

    @Override
    public void showMedicalSchools(List<Course> categories) {
        // Each Course is shown by its toString, and that shown text is what selectMedicalSchool
        // receives after a pick.
        ArrayAdapter<Course> adapter = new ArrayAdapter<>(getContext(),
                R.layout.item_selected_autocomplete_text_view, categories);
        selectMedicalSchoolActv.setAdapter(adapter);
    }

    /**
     * Needs non-null arguments from newInstance, putUser or putIsOnLoginFlow. A missing flag means
     * the login flow, and a missing user is passed as null. The country code is read again each
     * time a presenter is created.
     */
    public RegistrationPresenter createRegistrationPresenter() {
        String countryCode = SettingsUtils.getCountryCode(getContext());
        AppPreferences appPreferences = AppPreferences.getInstance(getContext());
        // Each call builds a new service over the client that ApiClient returns for this context.
        ApiService service = ApiClient.createService(ApiService.class,
                ApiClient.getClient(getContext()));
        return new RegistrationPresenter(service, appPreferences,
                getArguments().getBoolean("is-on-login-flow", true),
                getArguments().getParcelable("user"), countryCode);
    }

    @Override
    public void showToastResource(int resourceId) {
        // Toast resolves the string resource id against the context before it shows the text.
        Toast.makeText(getContext(), resourceId, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.action_ll)
    public void onClickActionLayout() {
        // The row's texts are set by each show method to name the other mode, so one click handler
        // serves both directions.
        getPresenter().toggleLoginMode();
    }

    /**
     * The forgot/recover row calls the presenter's onRecover, not onForgotPassword.
     * onForgotPassword is reached only through the send email button.
     */
    @OnClick(R.id.action_forgot)
    public void onClickForgotActionLayout() {
        getPresenter().onRecover();
    }

    @OnClick(R.id.login_signup_btn)
    public void onClickLoginSignUpBtn() {
        // Skip leads to the same onSubmit, so the presenter cannot tell from the call which of the
        // two buttons was pressed.
        getPresenter().onSubmit();
    }

    @OnClick(R.id.next_btn)
    public void onClickNextBtn() {
        // The next button is visible only in showRegisterForm, so onNext is reached only from the
        // first sign-up step.
        getPresenter().onNext();
    }

    @OnClick(R.id.send_email_btn)
    public void onClickSendEmailBtn() {
        // The send email button is visible only in showForgotPasswordForm, the one state where
        // this click can happen.
        getPresenter().onForgotPassword();
    }

    @OnClick(R.id.skip_btn)
    public void onClickSkipBtn() {
        // Skip is visible in the social form and in sign-up step two. In both it submits through
        // onSubmit without any extra step.
        getPresenter().onSubmit();
    }
}
