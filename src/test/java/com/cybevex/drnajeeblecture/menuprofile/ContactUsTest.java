package com.cybevex.drnajeeblecture.menuprofile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.home.views.HomeFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.ContactUsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactUsTest extends HomeScreens {

    private View openContactUs(HomeActivity home) {
        tapMenuItem(home, R.string.contact_us);
        assertEquals(ContactUsFragment.class, top(home).getClass());
        return top(home).getView();
    }

    @Test
    public void theMessageIsSentWithTheDeviceInfoAndTheScreenClosesOnce() throws Exception {
        final HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View screen = openContactUs(home);
        assertTrue(texts(screen).contains("Free Student"));
        type(screen, R.id.message_et, "Please add a lecture on heart sounds.");
        click(screen.findViewById(R.id.submit_btn));
        waitFor(() -> top(home) instanceof HomeFragment);
        assertEquals("Thank you for contacting us, Free Student. We will get back to you soon.", toast());
        assertFalse(home.isFinishing());
        List<String> outbox = server.outbox();
        assertEquals(1, outbox.size());
        assertTrue(outbox.get(0), outbox.get(0).contains("Please add a lecture on heart sounds.\n\n\n\n\nDevice: "));
    }

    @Test
    public void checksRunInOrderConnectionNameMessage() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View screen = openContactUs(home);
        type(screen, R.id.name_et, "R2D2");
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int toasts = ShadowToast.shownToastCount();
        click(screen.findViewById(R.id.submit_btn));
        assertTrue(texts(home).contains(home.getString(R.string.no_connection)));
        assertEquals(toasts, ShadowToast.shownToastCount());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        click(screen.findViewById(R.id.submit_btn));
        assertEquals(home.getString(R.string.valid_name), toast());
        type(screen, R.id.name_et, "Free Student");
        click(screen.findViewById(R.id.submit_btn));
        assertEquals(home.getString(R.string.please_enter_message), toast());
        assertEquals(ContactUsFragment.class, top(home).getClass());
        assertTrue(server.outbox().isEmpty());
    }
}
