/*
 * Holds an object and an int, and plays one of three roles depending on the constructor: an
 * accessibility action on a BottomSheetBehavior, a holder for a ResultEntry array, or an
 * AlertDialog builder. buildDialog works only after the Context constructor, since it casts the
 * held object to DialogParams. It copies either a custom title or the title and icon into the new
 * dialog's controller, then sets up the list if an adapter is present, and finally fixes the
 * cancel behaviour and installs any key listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DialogBuilder implements AccessibilityViewCommand {
    public final Object builder;
    public final int themeResId;

    /**
     * Valid only when the held object is a BottomSheetBehavior. Passes the stored int to its H
     * method and always reports the action as handled.
     */
    @Override
    public boolean onClick(View view) {
        ((BottomSheetBehavior) this.builder).H(this.themeResId);
        return true;
    }

    public DialogBuilder(int value, Object obj) {
        this.builder = obj;
        this.themeResId = value;
    }

    public DialogBuilder(int value, ResultEntry[] entries) {
        this.themeResId = value;
        this.builder = entries;
    }

    public DialogBuilder(Context context) {
        // The same resolved theme id is used for the wrapping context and is stored for the
        // dialog.
        int themeId = AlertDialog.resolveDialogTheme(context, 0);
        this.builder = new DialogParams(new ContextThemeWrapper(context, AlertDialog.resolveDialogTheme(context, themeId)));
        this.themeResId = themeId;
    }

    public AlertDialog buildDialog() {
        DialogParams alertDialogParams = (DialogParams) this.builder;
        ContextThemeWrapper contextThemeWrapper = alertDialogParams.context;
        AlertDialog alertDialogWrapper = new AlertDialog(contextThemeWrapper, this.themeResId);
        View view = alertDialogParams.customView;
        AlertControllerHolder alertControllerHolder = alertDialogWrapper.controller;
        // A custom title view takes priority; when it is present, the title and icon in the params
        // are not applied.
        if (view != null) {
            alertControllerHolder.customTitleView = view;
        } else {
            CharSequence charSequence = alertDialogParams.title;
            if (charSequence != null) {
                alertControllerHolder.title = charSequence;
                TextView textView = alertControllerHolder.titleView;
                // The text is pushed to the title view only if that view already exists; the
                // window title is set in either case.
                if (textView != null) {
                    textView.setText(charSequence);
                }
                alertControllerHolder.window.setTitle(charSequence);
            }
            Drawable drawable = alertDialogParams.icon;
            if (drawable != null) {
                alertControllerHolder.icon = drawable;
                ImageView imageView = alertControllerHolder.iconView;
                if (imageView != null) {
                    // 0 is View.VISIBLE, so an existing icon view is shown before its drawable is
                    // set.
                    imageView.setVisibility(0);
                    alertControllerHolder.iconView.setImageDrawable(drawable);
                }
            }
        }
        ListAdapter listAdapter = alertDialogParams.adapter;
        if (listAdapter != null) {
            AlertController$RecycleListView alertController$RecycleListView = (AlertController$RecycleListView) alertDialogParams.inflater.inflate(alertControllerHolder.listLayout, null);
            // When the cancelable flag is set, the list uses the single-choice item layout and
            // choice mode 1, which is single choice.
            int itemLayout = alertDialogParams.cancelable ? alertControllerHolder.singleChoiceItemLayout : alertControllerHolder.listItemLayout;
            ListAdapter adapter = alertDialogParams.adapter;
            if (adapter == null) {
                adapter = new ArrayAdapterItem(contextThemeWrapper, itemLayout, 16908308, null);
            }
            alertControllerHolder.adapter = adapter;
            alertControllerHolder.checkedItem = alertDialogParams.checkedItem;
            if (alertDialogParams.itemClickListener != null) {
                // A click listener is attached only if the params carry an item click listener.
                alertController$RecycleListView.setOnItemClickListener(new OnItemClickAdapter(alertDialogParams, alertControllerHolder, 0));
            }
            if (alertDialogParams.cancelable) {
                alertController$RecycleListView.setChoiceMode(1);
            }
            alertControllerHolder.listView = alertController$RecycleListView;
        }
        // The dialog is always cancelable and cancels on an outside touch, whatever the params
        // hold, and any cancel or dismiss listener is cleared.
        alertDialogWrapper.setCancelable(true);
        alertDialogWrapper.setCanceledOnTouchOutside(true);
        alertDialogWrapper.setOnCancelListener(null);
        alertDialogWrapper.setOnDismissListener(null);
        // The contentView field holds a key listener, which is installed only when it is non-null.
        DialogInterface.OnKeyListener onKeyListener = alertDialogParams.contentView;
        if (onKeyListener != null) {
            alertDialogWrapper.setOnKeyListener(onKeyListener);
        }
        return alertDialogWrapper;
    }

}
