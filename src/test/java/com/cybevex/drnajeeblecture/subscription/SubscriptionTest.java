/*
 * Drives the subscription flow end to end under Robolectric. A helper signs in the free seed user,
 * opens the plans screen from home and settles. A test may then set the store's next purchase
 * answer before tapping the plan's action button, and settles the looper and HTTP calls again.
 * Assertions check the app side: toasts, the Answers log tag, the stored profile and the next
 * started activity. They also check the server side, whose users map and fields are read by
 * reflection. The @After hook puts the cancelled answer back, because that answer is static and
 * shared by every test.
 */
package com.cybevex.drnajeeblecture.subscription;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.cybevex.drnajeeblecture.AppTest;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.subscription.views.PaymentSuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import apistandin.ApiStandIn;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The subscription screen as the free seed user reaches it from home, the store's answers to its
 * purchase flow (the billing stand-in answers cancelled unless a test sets the answer) and the
 * payment-success screen.
 */
public class SubscriptionTest extends AppTest {

    /**
     * Plan id the completed purchase must send to the server, and the id used to subscribe the
     * seed user directly when the plan is already taken.
     */
    private static final String FIRST_PLAN = "sampleacademy.subscription.lifetimefifteendollars";
    /**
     * Exact toast text for a failed store transaction: the cancel test checks it is not shown and
     * the error test checks that it is.
     */
    private static final String STORE_ERROR = "Some error occur during transaction. Please try again.";

    @Test
    public void aCancelledPurchaseLeavesTheUserFree() throws Exception {
        Activity plans = plans(R.id.upgrade);
        click(plans.findViewById(R.id.action_btn));
        settle();
        // The server logs even a cancelled attempt, ending in the cancelled code 1; the whole log
        // is the failure message, so a mismatch shows its content.
        assertTrue(serverLog().toString(), serverLog().get(0).endsWith("Error Code: 1"));
        assertFalse(ShadowToast.showedToast(STORE_ERROR));
        // The first Answers log entry records the outcome of the purchase.
        assertTrue(answers().contains("success=false"));
        // No activity is started, so the user stays on the plans screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFree();
    }

    @Test
    public void aCompletedPurchaseMakesTheUserPaidAndShowsTheSuccessScreen() throws Exception {
        // Enters through the try-premium button rather than upgrade; open takes whatever activity
        // the tap started.
        Activity plans = plans(R.id.try_premium_btn);
        // Set before the click, because the store answers while the click is handled.
        BillingClient.setNextPurchaseResult(BillingClient.BillingResponse.OK);
        click(plans.findViewById(R.id.action_btn));
        settle();
        assertTrue(answers().contains("success=true"));
        // The purchase the app posted, as the server stored it on the seed user.
        Map<?, ?> sent = (Map<?, ?>) serverUser("purchase");
        String json = (String) sent.get("originalJson");
        assertEquals(FIRST_PLAN, sent.get("subscriptionId"));
        // The raw JSON must carry the same orderId and purchaseToken as the separate fields, so
        // all of them come from one purchase.
        assertTrue(json.contains((String) sent.get("orderId")) && json.contains((String) sent.get("purchaseToken")));
        // The server log entry ends with a space and the raw purchase JSON.
        assertTrue(serverLog().get(0).endsWith(" " + json));
        assertEquals(true, serverUser("paid"));
        assertFalse(prefs().getUser().isFreeUser());
        // After success the plans screen finishes.
        assertTrue(plans.isFinishing());

        Activity success = next();
        assertTrue(success instanceof PaymentSuccessActivity);
        assertTrue(texts(success).contains(success.getString(R.string.subscribed_msg)));
        // The success screen's button leads back to home.
        click(success.findViewById(R.id.action_btn));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoreErrorIsShownAndLoggedAndLeavesTheUserFree() throws Exception {
        Activity plans = plans(R.id.upgrade);
        BillingClient.setNextPurchaseResult(BillingClient.BillingResponse.ERROR);
        click(plans.findViewById(R.id.action_btn));
        settle();
        assertTrue(ShadowToast.showedToast(STORE_ERROR));
        // The ERROR answer is logged with code 6, next to the toast the user sees.
        assertTrue(serverLog().toString(), serverLog().get(0).endsWith("Error Code: 6"));
        assertFree();
    }

    @Test
    public void aRefusedSubscriptionUpdateLeavesTheUserFree() throws Exception {
        Activity plans = plans(R.id.upgrade);
        ((List<?>) get(server, "plans")).clear(); // the plan is withdrawn on the server meanwhile
        // The store still answers OK, so only the server's refusal of the update keeps the user
        // free.
        BillingClient.setNextPurchaseResult(BillingClient.BillingResponse.OK);
        click(plans.findViewById(R.id.action_btn));
        settle();
        // No success screen is started after the refusal.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFree();
        // Back still closes the plans screen after the refused update.
        plans.onBackPressed();
        assertTrue(plans.isFinishing());
    }

    @Test
    public void aPlanAlreadySubscribedSaysSo() throws Exception {
        signIn(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        // subscribed meanwhile from another device: the stored profile still says free
        call("POST", "api/user/UpdateUserSubscription", "subscriptionId", FIRST_PLAN, "orderId", "GPA.1", "purchaseToken", "token");
        // Uses open and not plans because sign-in already ran; the server now holds the
        // subscription while the stored profile still says free.
        Activity plans = open(R.id.upgrade);
        BillingClient.setNextPurchaseResult(BillingClient.BillingResponse.OK);
        click(plans.findViewById(R.id.action_btn));
        settle();
        // The toast names the plan the user already has.
        assertEquals("You already have subscribed to Lifetime plan", ShadowToast.getTextOfLatestToast());
        // Unlike the cancel and error paths, nothing reaches the server's purchase log.
        assertTrue(serverLog().isEmpty());
    }

    @After
    public void forgetTheStoreAnswer() {
        // Resets the shared static answer so the next test starts from a cancel again.
        BillingClient.setNextPurchaseResult(BillingClient.BillingResponse.USER_CANCELED);
    }

    /** The free seed user opens the subscription screen from home with the given button. */
    private Activity plans(int button) throws Exception {
        signIn(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        return open(button);
    }

    /**
     * Launches home, taps the button and takes the activity that tap started. It settles before
     * returning, so the plans screen's own requests are done before the test clicks.
     */
    private Activity open(int button) throws Exception {
        Activity home = launchHome();
        click(home.findViewById(button));
        Activity plans = next();
        settle();
        return plans;
    }

    /**
     * The user counts as free only when both the stored profile and the server's paid field say
     * so.
     */
    private void assertFree() throws Exception {
        assertTrue(prefs().getUser().isFreeUser());
        assertEquals(false, serverUser("paid"));
    }

    /** Runs the main looper until the app's requests and the store's answers are all done. */
    private static void settle() throws Exception {
        // The app's OkHttp dispatcher, read so that settle can see calls still in flight.
        final Dispatcher calls = ((OkHttpClient) ApiClient.getClient(RuntimeEnvironment.getApplication()).callFactory()).dispatcher();
        // Keeps idling the main looper until no call is running both before and after an idle
        // pass. One pass is not enough, because idling can deliver an answer that starts another
        // request.
        waitFor(() -> {
            if (calls.runningCallsCount() > 0) return false;
            idle();
            return calls.runningCallsCount() == 0;
        });
    }

    private static String answers() {
        // Only the first Answers entry is read, so a second entry in the same test would not be
        // seen.
        return ShadowLog.getLogsForTag("Answers").get(0).msg;
    }

    @SuppressWarnings("unchecked")
    private List<String> serverLog() throws Exception {
        return (List<String>) serverUser("purchaseLog");
    }

    private Object serverUser(String name) throws Exception {
        // Finds the seed user by email among the server's users; if none matches, the
        // AssertionError fails the test instead of returning null.
        for (Object user : ((Map<?, ?>) get(server, "users")).values())
            if (ApiStandIn.FREE_EMAIL.equals(get(user, "email"))) return get(user, name);
        throw new AssertionError("no free seed user");
    }

    private static Object get(Object object, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
