/*
 * Checks that the consent manager passes the consent stub's answers on to the Unity callback: the
 * location flag for a valid publisher id and the error text for an invalid one. Every answer is
 * appended to one string, so each exact-match assertion also proves that only one callback ran,
 * and that it ran before checkConsent returned.
 */
package it.ralvaren.consentpluginlibrary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * en-rUS makes the locale's country US, which is not in the stub's EEA list, so the expected flag
 * is false.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class UnityConsentManagerTest {
    private final StringBuilder answers = new StringBuilder();
    private final UnityConsentManagerCallback callback = new UnityConsentManagerCallback() {
        @Override
        public void onSuccess(boolean isRequestLocationInEeaOrUnknown) {
            answers.append("success:").append(isRequestLocationInEeaOrUnknown);
        }

        @Override
        public void onError(String errorDescription) {
            answers.append("error:").append(errorDescription);
        }
    };

    @Before
    public void startGame() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void checkConsentAnswersTheRequestLocation() {
        UnityConsentManager.checkConsent("pub-1234567890", "TEST-DEVICE", "https://example.org/privacy", callback);
        assertEquals("success:false", answers.toString());
    }

    @Test
    public void invalidPublisherIdAnswersItsError() {
        UnityConsentManager.checkConsent("not-a-publisher", "TEST-DEVICE", "https://example.org/privacy", callback);
        assertEquals("error:Invalid publisher id: not-a-publisher", answers.toString());
    }
}
