/*
 * Callback from the SMS verification step of registration.
 */
package unnamed;

/**
 * Told the phone number that the SMS verification page confirmed, or null when it failed.
 */
public interface RegisterListener {
    void onResult(String phone);
}
