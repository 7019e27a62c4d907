/*
 * Two methods for the outcome of a consent check: a location flag or an error text.
 */
package it.ralvaren.consentpluginlibrary;

//Implemented by the game (a C# proxy through Unity's Java bridge) to receive the consent check's result
public interface UnityConsentManagerCallback {
    void onSuccess(boolean isRequestLocationInEeaOrUnknown);

    void onError(String errorDescription);
}
