package cn.smssdk.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import cn.smssdk.EventHandler;

/**
 * Stand-in for MobTech SMS SDK's RegisterPage, the page that verifies a phone number by SMS code.
 * No SMS is sent: a plain dialog asks for the number, and OK reports it verified (event 3, submit
 * code; result -1, complete; data a map holding "phone"). An empty number keeps the dialog open;
 * Cancel reports nothing.
 */
public class RegisterPage {
    private EventHandler callback;

    public void setRegisterCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        EditText input = new EditText(context);
        input.setHint("Phone number");
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Verify phone number")
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String phone = input.getText().toString().trim();
            if (phone.isEmpty()) {
                input.setError("Enter a phone number");
                return;
            }
            dialog.dismiss();
            if (callback != null) {
                Map<String, Object> data = new HashMap<>();
                data.put("phone", phone);
                callback.afterEvent(3, -1, data);
            }
        });
    }
}
