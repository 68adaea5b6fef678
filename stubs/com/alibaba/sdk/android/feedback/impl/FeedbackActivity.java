package com.alibaba.sdk.android.feedback.impl;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

/**
 * Stand-in for the Alibaba feedback SDK's own feedback screen (not rebuilt): a plain page with a
 * message field and Send, and Picture, Camera and Voice buttons. Each of those hands its scene
 * (album, camera, audio_record) and that scene's permissions to the interrupt registered for it;
 * on goOnRequest the page asks Android for them, and nothing is attached. Send keeps a non-empty
 * message in the stand-in's own SharedPreferences ("feedback_stand_in"; nothing is uploaded),
 * says it was sent and closes the page.
 */
public class FeedbackActivity extends Activity {
    public EditText message;
    public Button picture, camera, voice, send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(32, 32, 32, 32);
        message = new EditText(this);
        message.setHint("Your feedback");
        page.addView(message);
        picture = button(page, "Picture");
        picture.setOnClickListener(v -> attach("album", Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE));
        camera = button(page, "Camera");
        camera.setOnClickListener(v -> attach("camera", Manifest.permission.CAMERA));
        voice = button(page, "Voice");
        voice.setOnClickListener(v -> attach("audio_record", Manifest.permission.RECORD_AUDIO));
        send = button(page, "Send");
        send.setOnClickListener(v -> send());
        setContentView(page);
    }

    private Button button(LinearLayout page, String text) {
        Button button = new Button(this);
        button.setText(text);
        page.addView(button);
        return button;
    }

    private void attach(String scene, String... permissions) {
        FeedbackAPI.interrupts.get(scene).interrupt(this, scene, permissions, new InterruptCallback() {
            @Override
            public void goOnRequest() {
                ActivityCompat.requestPermissions(FeedbackActivity.this, permissions, 1);
            }

            @Override
            public void cancelRequest() {
            }

            @Override
            public void stopRequest() {
            }
        });
    }

    private void send() {
        String text = message.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Write your feedback first", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences prefs = getSharedPreferences("feedback_stand_in", MODE_PRIVATE);
        int count = prefs.getInt("count", 0);
        prefs.edit().putString("message_" + count, text).putInt("count", count + 1).apply();
        Toast.makeText(getApplicationContext(), "Feedback sent", Toast.LENGTH_SHORT).show();
        finish();
    }
}
