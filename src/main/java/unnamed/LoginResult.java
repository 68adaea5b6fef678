/*
 * Immutable result passed from the network code to the screens. success and code are stored
 * separately, so a caller can test either one.
 */
package unnamed;

import com.jalvovex.app.entity.User;

/**
 * Outcome of login, registration and password reset. code is the server's (0 = success, -1 no
 * code or a local error, -2 session changed meanwhile); user only when the server sent one.
 */
public final class LoginResult {
    public final boolean success;
    public final int code;
    public final String message;
    public final User user;

    public LoginResult(boolean success, int code, String message, User user) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.user = user;
    }
}
