/*
 * Runs the onboarding flows from the launcher against ApiStandIn: routing by stored session,
 * two-step email sign-up with its field checks, log-in, account recovery, Google sign-in, the
 * completion form for social accounts, and clearing of a rejected session. Tests act through view
 * ids, read messages from ShadowToast and the stored session through prefs(). serverSignsIn
 * confirms server-side effects by asking the token endpoint directly. The type and pick helpers
 * run pending main-looper work after each change, so listeners have reacted before the next step.
 */
package com.cybevex.drnajeeblecture.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.cybevex.drnajeeblecture.AppTest;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.onboarding.views.LoginSignUpFragment;
import com.cybevex.drnajeeblecture.ui.onboarding.views.OnBoardingActivity;
import com.cybevex.drnajeeblecture.ui.onboarding.views.SplashFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The onboarding jobs, run from the launcher against the API stand-in. */
public class OnboardingTest extends AppTest {

    @Test
    public void startRoutesBySession() throws Exception {
        // With no stored session, the launcher shows onboarding's sign-up options and asks for no
        // other activity.
        Activity first = launch();
        assertTrue(texts(first).contains(first.getString(R.string.sign_up_using_email)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // With a session stored, the same launch must forward straight to HomeActivity.
        signIn(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        launch();
        assertTrue(next() instanceof HomeActivity);
    }

    @Test
    public void signUpWithEmailRegistersLogsInAndOpensHome() throws Exception {
        Activity a = launch();
        click(a.findViewById(R.id.sign_up_using_email_tv));
        AutoCompleteTextView country = a.findViewById(R.id.select_country_actv);
        AutoCompleteTextView school = a.findViewById(R.id.select_medical_school_actv);
        waitFor(() -> school.getAdapter() != null); // the device's country (US) picked, its schools loaded
        assertEquals("United States", country.getText().toString());
        fillStepOne(a, "New Student", "new.student@example.com", "secret12", "secret12");
        // Passing step one reveals the school field of the second step.
        click(a.findViewById(R.id.next_btn));
        assertTrue(school.isShown());
        pick(school, 1);
        click(a.findViewById(R.id.login_signup_btn));
        assertTrue(home() instanceof HomeActivity);

        UserProfile user = prefs().getUser();
        assertEquals("new.student@example.com", user.getUserName());
        assertEquals(2, user.getCountryId());
        assertEquals(22, user.getMedicalSchoolId()); // Harvard Medical School
        // Sign-up must leave a non-empty token and the "en" language code in prefs. The server
        // must also accept the new credentials on its own.
        assertFalse(prefs().getAccessToken().isEmpty());
        assertEquals("en", prefs().getLanguageCode());
        assertTrue(serverSignsIn("new.student@example.com", "secret12"));
    }

    @Test
    public void signUpChecksNameEmailPasswordInOrderAndSendsNothing() throws Exception {
        Activity a = launch();
        click(a.findViewById(R.id.sign_up_using_email_tv));
        waitFor(() -> ((AutoCompleteTextView) a.findViewById(R.id.select_medical_school_actv)).getAdapter() != null);
        // Each row holds name, email, password, confirmation and the expected toast. Each row
        // corrects the field the previous row failed on, so the toasts prove the checks run as
        // name, then email, then password length, then match.
        String[][] steps = {
                {"", "bad@mail", "short", "other", a.getString(R.string.valid_name)},
                {"Ann Lee", "bad@mail", "short", "other", a.getString(R.string.valid_email)},
                {"Ann Lee", "ann@example.com", "short", "short", a.getString(R.string.valid_password)},
                {"Ann Lee", "ann@example.com", "secret12", "secret13", a.getString(R.string.password_not_matched)}};
        for (String[] step : steps) {
            fillStepOne(a, step[0], step[1], step[2], step[3]);
            click(a.findViewById(R.id.next_btn));
            assertEquals(step[4], ShadowToast.getTextOfLatestToast());
            assertTrue(a.findViewById(R.id.name_et).isShown()); // still on the first step
        }
        // No step got past validation, so nothing was registered and the token request for these
        // credentials fails.
        assertFalse(serverSignsIn("ann@example.com", "secret12"));
    }

    @Test
    public void logInShowsTheServersMessageForAWrongPasswordThenOpensHome() throws Exception {
        Activity a = launch();
        click(a.findViewById(R.id.login_ll));
        // A malformed email is rejected on the device: the valid_email toast appears and the
        // progress wheel never shows.
        type(a, R.id.email_et, "not-an-email");
        type(a, R.id.password_et, "wrongpass");
        click(a.findViewById(R.id.login_signup_btn));
        assertEquals(a.getString(R.string.valid_email), ShadowToast.getTextOfLatestToast());
        assertFalse(wheel(a).isShown()); // nothing sent

        // Only the email is corrected, so the wrong password reaches the server. Its message must
        // be shown unchanged, and no token is stored.
        type(a, R.id.email_et, ApiStandIn.FREE_EMAIL);
        click(a.findViewById(R.id.login_signup_btn));
        waitFor(() -> !wheel(a).isShown());
        assertEquals("The user name or password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getAccessToken());

        // With the correct password, log-in must open home and store the account's full name.
        type(a, R.id.password_et, ApiStandIn.FREE_PASSWORD);
        click(a.findViewById(R.id.login_signup_btn));
        assertTrue(home() instanceof HomeActivity);
        assertEquals("Free Student", prefs().getUser().getFullName());
    }

    @Test
    public void recoverMailsTheAccountAndReturnsToTheLoginForm() throws Exception {
        Activity a = launch();
        click(a.findViewById(R.id.sign_up_using_email_tv)); // the recover row is on the sign-up form too
        click(a.findViewById(R.id.action_forgot));
        assertTrue(a.findViewById(R.id.send_email_btn).isShown());
        type(a, R.id.email_et, ApiStandIn.FREE_EMAIL);
        click(a.findViewById(R.id.send_email_btn));
        waitFor(() -> !wheel(a).isShown() && a.findViewById(R.id.login_signup_btn).isShown());
        assertEquals("Please check your email for your username and password", ShadowToast.getTextOfLatestToast());
        // The first outbox message must be addressed to the account that asked to recover.
        String mail = server.outbox().get(0);
        assertTrue(mail, mail.startsWith("To: " + ApiStandIn.FREE_EMAIL));

        type(a, R.id.email_et, ApiStandIn.FREE_EMAIL);
        // The offset 10 is the length of "password: "; the mailed password is then used to log in.
        type(a, R.id.password_et, mail.substring(mail.indexOf("password: ") + 10).trim());
        click(a.findViewById(R.id.login_signup_btn));
        assertTrue(home() instanceof HomeActivity);
    }

    @Test
    public void googleSignInCompletesAnUnknownAccountThenSignsItInDirectly() throws Exception {
        // Round 0 meets an account the server does not know and goes through the completion form.
        // Round 1 repeats the same Google sign-in, which must now sign in without the form; prefs
        // are cleared between the rounds.
        for (int round = 0; round < 2; round++) {
            Activity a = launch();
            click(a.findViewById(R.id.sign_up_with_google_ll));
            assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
            // The captured request is answered with receiveResult, as the SDK's sign-in screen
            // would answer it.
            ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
            // What the SDK's sign-in screen returns, then the token GoogleAuthUtil would fetch.
            GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"email\":\"g.user@example.com\",\"displayName\":\"G User\","
                    + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"1\"}");
            shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
            ((SplashFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.container))
                    .getPresenter().onGoogleToken("google-token");
            if (round == 0) { // 404: no account is linked yet, so the completion form asks for country and school
                waitFor(() -> a.findViewById(R.id.select_medical_school_actv) != null
                        && ((AutoCompleteTextView) a.findViewById(R.id.select_medical_school_actv)).getAdapter() != null);
                AutoCompleteTextView school = a.findViewById(R.id.select_medical_school_actv);
                assertTrue(texts(a).contains(a.getString(R.string.start)));
                // The Google account supplied an email, so the completion form hides the email
                // field.
                assertFalse(a.findViewById(R.id.email_et).isShown());
                pick(school, 0);
                click(a.findViewById(R.id.login_signup_btn));
            }
            // Home is asked for but not started: its requests would outlive the round and meet the cleared session.
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertEquals(HomeActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            assertEquals("G User", prefs().getUser().getFullName());
            // Both rounds must end with school 21: in round 1 the server returns the school chosen
            // on the form in round 0.
            assertEquals(21, prefs().getUser().getMedicalSchoolId());
            prefs().clear(); // signed out for the second round
        }
    }

    @Test
    public void completionFormAsksForTheEmailWhenTheProviderGaveNone() throws Exception {
        Activity a = launch();
        // A social profile with no user name, so the completion form must ask for an email.
        UserProfile social = new UserProfile();
        social.setFullName("No Mail");
        social.setAccessToken("provider-token");
        social.setTokenType("Google");
        ((OnBoardingActivity) a).showLoginSignUp(social);
        // Runs the pending fragment transaction before the form's fields are looked up.
        idle();
        waitFor(() -> ((AutoCompleteTextView) a.findViewById(R.id.select_medical_school_actv)).getAdapter() != null);
        assertTrue(a.findViewById(R.id.email_et).isShown());
        // A typed email is checked locally too: "no-mail" gives the valid_email toast and sends
        // nothing.
        type(a, R.id.email_et, "no-mail");
        click(a.findViewById(R.id.login_signup_btn));
        assertEquals(a.getString(R.string.valid_email), ShadowToast.getTextOfLatestToast());
        assertFalse(wheel(a).isShown());

        type(a, R.id.email_et, "typed@example.com");
        click(a.findViewById(R.id.login_signup_btn));
        assertTrue(home() instanceof HomeActivity);
        // The email typed on the form becomes the stored user name.
        assertEquals("typed@example.com", prefs().getUser().getUserName());
    }

    @Test
    public void aRejectedSessionIsClearedAndOnboardingReturns() throws Exception {
        signIn(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        call("POST", "api/account/Logout"); // the server ends it
        launch();
        assertTrue(next() instanceof HomeActivity); // its first calls answer 401
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        settled(); // each 401 blanks the token, then clears the session
        // Both a null token and a null language code mean the whole session was cleared, not just
        // the token.
        assertTrue(prefs().getAccessToken() == null && prefs().getLanguageCode() == null);
        Activity back = next();
        assertTrue(back instanceof OnBoardingActivity);
        assertTrue(texts(back).contains(back.getString(R.string.sign_up_using_email)));
    }

    // ---------------------------------------------------------------- helpers

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Runs pending main-looper work so anything the text change posted has finished before the
        // caller continues.
        idle();
    }

    /**
     * Fills the four fields of the sign-up form's first step in the order the form shows them.
     */
    private static void fillStepOne(Activity a, String name, String email, String password, String confirm) {
        type(a, R.id.name_et, name);
        type(a, R.id.email_et, email);
        type(a, R.id.password_et, password);
        type(a, R.id.confirm_password_et, confirm);
    }

    /** Opens the field's suggestions and picks the entry at position (as a keyboard's suggestion tap does). */
    private static void pick(AutoCompleteTextView field, int position) {
        // onCommitCompletion completes only while the popup is showing, so the drop-down is opened
        // first; position indexes the adapter's list.
        field.showDropDown();
        field.onCommitCompletion(new CompletionInfo(position, position, null));
        idle();
    }

    /** The login/sign-up form's progress wheel (the hidden splash has one too). */
    private static View wheel(Activity a) {
        // The form's fragment is found by its tag, the LoginSignUpFragment class name, so the
        // splash's own progress_wheel cannot be picked up instead.
        return ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag(LoginSignUpFragment.class.getName()).getView().findViewById(R.id.progress_wheel);
    }

    /** Waits until the app asks for an activity and starts it. */
    private Activity home() throws Exception {
        // peek leaves the request in place so next() can take and start it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    private boolean serverSignsIn(String email, String password) throws Exception {
        // Sends a password grant to the token endpoint; only an HTTP 200, read from the inherited
        // status field, counts as signed in.
        call("POST", "token", "username", email, "password", password, "grant_type", "password");
        return status == 200;
    }
}
