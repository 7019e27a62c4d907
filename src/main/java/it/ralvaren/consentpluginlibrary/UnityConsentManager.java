package it.ralvaren.consentpluginlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.unity3d.player.UnityPlayer;

/**
 * Entry point called from Unity to ask the Google consent SDK about the user's location; the
 * result returns through the stored callback.
 */
public class UnityConsentManager {
    public static final String TAG = "Unity"; //name for log

    private static UnityConsentManagerCallback callback; //receives the result of the consent check

    public static void checkConsent(String publisherId, String testDeviceId, String privacyPolicyUrl, UnityConsentManagerCallback unityConsentManagerCallback) {
        final Activity activity = UnityPlayer.currentActivity;
        // Only one callback is kept, so a second check before the first answers sends both results
        // to the newer callback.
        callback = unityConsentManagerCallback;
        requestConsentInfoUpdate(activity, publisherId, testDeviceId, privacyPolicyUrl);
    }

    private static void requestConsentInfoUpdate(final Activity activity, String publisherId, String testDeviceId, String privacyPolicyUrl) {
        //Register the test device id before requesting the consent info
        ConsentInformation consentInformation=ConsentInformation.getInstance(activity);

        consentInformation.addTestDevice(testDeviceId);
        // The SDK takes an array of publisher ids, so the single id is wrapped.
        consentInformation.requestConsentInfoUpdate(new String[]{publisherId}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
                //report whether the request comes from the EEA or an unknown location
                callback.onSuccess(consentInformation.isRequestLocationInEeaOrUnknown());
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.d(TAG, "onFailedToUpdateConsentInfo : "+errorDescription);
                callback.onError(errorDescription);
            }
        });
    }

}
