/*
 * Holds a server reply as two immutable strings. isOk compares the literal "0" against code, so a
 * null code counts as a failure instead of throwing.
 */
package unnamed;

/**
 * The server's answer to a VIP order or card activation: code "0" is success, msg the text to
 * show.
 */
public final class PayOrderResult {
    public final String code;
    public final String msg;

    public PayOrderResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public final boolean isOk() {
        return "0".equals(code);
    }

    public final String getCode() {
        return code;
    }

    public final String getMessage() {
        return msg;
    }
}
