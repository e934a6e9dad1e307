/*
 * Builds the app's dialogs on AlertDialog and keeps one of them on screen at a time. Each dialog
 * built here goes to replace, which dismisses the one still showing before showing the new one;
 * the sign-in dialog is the exception. Most public methods are overloads or other names that end
 * in show, which adds the title, message, optional input field and two buttons, while the tag
 * dialogs go through showTags. The cancelable flag is shared state that is read when each dialog
 * is built.
 */
package com.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.cydatia.dialog.SignDialog;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.bean.RoomsTypeB;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's common dialogs: confirm, input, pay, sign-in and tag choice. Buttons report through
 * DialogCallback: the confirm button calls onConfirm()/onPositive(), the cancel button
 * onCancel()/onNegative() (and onConfirmAuth()/onCancelAuth()); an input dialog also hands the typed
 * text to onInput/onResult/onConfirm(Object)/onDialogResult.
 */
public class DialogHelper {
    private static DialogHelper instance;
    /**
     * Stays as last set for every later dialog, for all callers, until setCancelable is called
     * again.
     */
    private boolean cancelable = true;
    /**
     * The last dialog handed to replace, kept so the next one can close it.
     */
    private Dialog dialog;

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * Every method has an empty default, so callers override only the names they use. Each button
     * calls several names in a fixed order, so a callback that overrides two names of the same
     * button, such as onConfirm and onPositive, runs both.
     */
    public interface DialogCallback {
        default void onConfirm() {
        }

        default void onCancel() {
        }

        default void onPositive() {
        }

        default void onNegative() {
        }

        default void onResult(Object result) {
        }

        default void onInput(Object input) {
        }

        default void onConfirm(Object input) {
        }

        default void onData(Object data) {
        }

        default void onOther(Object data) {
        }

        default void onExtra(Object data) {
        }

        default void onDismiss() {
        }

        default void onClose() {
        }

        default void onConfirmAuth() {
        }

        default void onCancelAuth() {
        }

        default void onDialogResult(Object data) {
        }
    }

    public interface ListCallback {
        void onResult(List<String> result);
    }

    public interface TagSelectListener {
        void onTagsSelected(List<String> tagIds);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void showDialog(Context context, String title, String content, String cancel, String confirm, String extra, DialogCallback callback) {
        show(context, title, content, cancel, confirm, callback, null);
    }

    public void showDialog(Context context, String title, String content, String cancel, String confirm, DialogCallback callback) {
        show(context, title, content, cancel, confirm, callback, null);
    }

    /**
     * With no title the dialog shows only the message and the buttons; empty button labels fall
     * back to the platform's OK and Cancel.
     */
    public void showDialog(Context context, String content, String cancel, String confirm, DialogCallback callback) {
        show(context, null, content, cancel, confirm, callback, null);
    }

    /** The input dialog under its other name (same arguments as showInputDialog). */
    public void showDialog(Context context, String title, String content, String hint, int inputType, String cancel, String confirm, DialogCallback callback) {
        showInputDialog(context, title, content, hint, inputType, cancel, confirm, callback);
    }

    public void showDialogWithExtra(Context context, String title, String content, String cancel, String confirm, String extra, DialogCallback callback) {
        show(context, title, content, cancel, confirm, callback, null);
    }

    public void showConfirmDialog(Context context, String title, String content, String cancel, String confirm, DialogCallback callback) {
        show(context, title, content, cancel, confirm, callback, null);
    }

    public void showConfirmDialog(Context context, String title, String content, String cancel, String confirm, String confirmColor, DialogCallback callback) {
        show(context, title, content, cancel, confirm, callback, null);
    }

    /** A dialog with one line of text input (inputType is the caller's kind of input; all take text). */
    public void showInputDialog(Context context, String title, String content, String hint, int inputType, String cancel, String confirm, DialogCallback callback) {
        showInputDialog(context, title, content, hint, inputType, cancel, confirm, callback, null);
    }

    /** As above; watcher hears every change of the typed text. */
    public void showInputDialog(Context context, String title, String content, String hint, int inputType, String cancel, String confirm, DialogCallback callback, TextWatcher watcher) {
        // The field is built here and put into the dialog by show, which reads its text on
        // confirm; an empty field gives an empty string.
        EditText input = new EditText(context);
        input.setId(com.yuewan.main.R.id.edt_dialog_input);
        input.setHint(hint);
        input.setSingleLine(true);
        if (watcher != null) {
            input.addTextChangedListener(watcher);
        }
        show(context, title, content, cancel, confirm, callback, input);
    }

    /** Balance too low: offers to open the recharge page. */
    public void showPayDialog(Context context, String payType, String payUrl) {
        // A null message makes show leave the message out, so this dialog has only OK and Cancel.
        showPayDialog(context, null, payType, payUrl);
    }

    /** Confirming pays through the router's billing (startAlipay); the server's balance changes only when that pays. */
    public void showPayDialog(Context context, String message, String payType, final String payUrl) {
        // Only onConfirm is overridden, so Cancel and dismissing just close the dialog.
        show(context, null, message, null, null, new DialogCallback() {
            @Override
            public void onConfirm() {
                com.app.controller.AppController.getFunctionRouter().startAlipay(new com.app.model.form.PayForm());
            }
        }, null);
    }

    public void showRechargeDialog(Context context, String source, String payUrl) {
        showPayDialog(context, null, source, payUrl);
    }

    /** Opens the account page at path on the app's server for the given target. */
    public void showAccountDialog(final Context context, Object target, final String path) {
        // With title and message null the dialog is just OK and Cancel; OK opens path, and Cancel
        // closes.
        show(context, null, null, null, null, new DialogCallback() {
            @Override
            public void onConfirm() {
                com.app.controller.AppController.getInstance().openWeex(path);
            }
        }, null);
    }

    /** The home's daily sign-in prompt (SignDialog); its submit button signs in through the callback. */
    public void showSignInDialog(Context context, SignInResultP result, final DialogCallback callback) {
        // SignDialog is shown by its own method and is not passed to replace, so it neither closes
        // the dialog shown before nor is closed by the next one.
        SignDialog dialog = new SignDialog(context);
        dialog.setSignSubmitListener(new SignDialog.SignSubmitListener() {
            @Override
            public void onSignSubmit() {
                // callback must not be null, or the submit throws a NullPointerException.
                callback.onConfirm();
            }
        });
        dialog.showSignDialog();
    }

    public void showTagDialog(Context context, List<RoomsTypeB> tags, String[] selectedIds, String title, String confirm, String name, final TagSelectListener listener) {
        // Hands the list from showTags unchanged to the listener, which must not be null.
        showTags(context, tags, selectedIds, title, confirm, name, new ListCallback() {
            @Override
            public void onResult(List<String> result) {
                listener.onTagsSelected(result);
            }
        });
    }

    /** Result: with a name field, [name, chosen tag id]; without, the chosen tag ids. */
    public void showRoomTagDialog(Context context, List<RoomsTypeB> tags, String[] selectedIds, String title, String confirm, String name, ListCallback callback) {
        showTags(context, tags, selectedIds, title, confirm, name, callback);
    }

    private void showTags(Context context, final List<RoomsTypeB> tags, String[] selectedIds, String title, String confirm, final String name, final ListCallback callback) {
        // labels and checked run parallel to tags, index for index; tags must not be null.
        final String[] labels = new String[tags.size()];
        final boolean[] checked = new boolean[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            labels[i] = tags.get(i).getName();
            if (selectedIds != null) {
                for (String id : selectedIds) {
                    // Ids are matched as the text of each tag's value: a tag with value 3 and
                    // selectedIds {"3", "7"} starts ticked. |= keeps it ticked once any id
                    // matches, so duplicates do no harm.
                    checked[i] |= String.valueOf(tags.get(i).getValue()).equals(id);
                }
            }
        }
        // The name field appears only when a non-empty name is given, prefilled with it.
        final EditText nameInput = TextUtils.isEmpty(name) ? null : new EditText(context);
        if (nameInput != null) {
            nameInput.setId(com.yuewan.main.R.id.edt_name);
            nameInput.setText(name);
        }
        // Cancel has no listener here: it only closes the dialog, and the callback hears nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which, boolean isChecked) {
                        // checked holds the current ticks and is read when confirm is pressed.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(TextUtils.isEmpty(confirm) ? context.getString(android.R.string.ok) : confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The list holds the name first, if there is a field, then the ticked
                        // values in tag order, not tick order. Values 1, 2, 3 with 3 then 1 ticked
                        // and name "Fun" give ["Fun", "1", "3"]; nothing ticked and no field gives
                        // an empty list.
                        List<String> result = new ArrayList<>();
                        if (nameInput != null) {
                            result.add(nameInput.getText().toString());
                        }
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                result.add(String.valueOf(tags.get(i).getValue()));
                            }
                        }
                        callback.onResult(result);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (nameInput != null) {
            builder.setView(nameInput);
        }
        replace(builder.create());
    }

    private void show(Context context, String title, String content, String cancel, String confirm, final DialogCallback callback, final EditText input) {
        // A finishing activity gets no dialog, and the callback hears nothing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // cancelable is read now; changing it later does not affect this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        if (input != null) {
            // The wrapper gives the field the full dialog width.
            LinearLayout box = new LinearLayout(context);
            box.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            builder.setView(box);
        }
        builder.setPositiveButton(TextUtils.isEmpty(confirm) ? context.getString(android.R.string.ok) : confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Without a callback the buttons still close the dialog, as AlertDialog buttons
                // do.
                if (callback == null) {
                    return;
                }
                callback.onConfirm();
                callback.onPositive();
                callback.onConfirmAuth();
                // The text is read at the moment of the press, after the three no-argument calls.
                if (input != null) {
                    String text = input.getText().toString();
                    callback.onInput(text);
                    callback.onResult(text);
                    callback.onConfirm(text);
                    callback.onDialogResult(text);
                }
            }
        });
        builder.setNegativeButton(TextUtils.isEmpty(cancel) ? context.getString(android.R.string.cancel) : cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callback != null) {
                    callback.onCancel();
                    callback.onNegative();
                    callback.onCancelAuth();
                }
            }
        });
        AlertDialog created = builder.create();
        // The dismiss listener runs after either button, after a back press when cancelable, and
        // when replace closes this dialog for a newer one. So onDismiss and onClose follow
        // onConfirm and onCancel too.
        created.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (callback != null) {
                    callback.onDismiss();
                    callback.onClose();
                }
            }
        });
        replace(created);
    }

    private void replace(Dialog next) {
        // Dismissing the old dialog runs its dismiss callbacks before the new dialog appears; a
        // dialog that is already closed is just dropped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = next;
        dialog.show();
    }
}
