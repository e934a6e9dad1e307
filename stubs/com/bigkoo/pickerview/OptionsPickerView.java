// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog with one to three scroll wheels
// (NumberPickers) over the option lists; confirming hands the chosen indexes to the listener.
// Obfuscated names the code uses: Builder.a() build, Builder.a(layout, CustomListener) setLayoutRes,
// Builder.c(boolean) setOutSideCancelable, OnOptionsSelectListener.a(...) onOptionsSelect;
// a(List[, List]) setPicker, a(int[, int]) setSelectOptions, a(View) returnData, e() show.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void a(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        final Context context;
        final OnOptionsSelectListener listener;
        int layoutRes;
        com.bigkoo.pickerview.b.a_2 customListener;
        boolean cancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder a(int layoutRes, com.bigkoo.pickerview.b.a_2 customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder c(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public OptionsPickerView a() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private List<?> options1 = new ArrayList<>();
    private List<? extends List<?>> options2;
    private int selected1;
    private int selected2;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private Dialog dialog;

    protected OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void a(List<?> options1) {
        this.options1 = options1;
        this.options2 = null;
    }

    /**
     * Only one or two option lists are taken here, while the library also accepts a third list and
     * shows a third wheel for it.
     */
    public void a(List<?> options1, List<? extends List<?>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void a(int option1) {
        selected1 = option1;
    }

    public void a(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
    }

    /** Confirms the wheels' current choice (for a custom layout's own finish button). */
    public void a(View v) {
        int o1 = wheel1 != null ? wheel1.getValue() : selected1;
        int o2 = wheel2 != null ? wheel2.getValue() : selected2;
        if (builder.listener != null) {
            // The third index is a fixed 0 here, unlike the library, which reports the choice on
            // its third wheel.
            builder.listener.a(o1, o2, 0, v);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void e() {
        Context context = builder.context;
        // The choice is shown as a platform AlertDialog holding NumberPicker wheels, not as the
        // library's own wheel views.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.a(custom);
            }
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = wheel(context, options1, selected1);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheel2 = null;
        if (options2 != null && !options2.isEmpty()) {
            wheel2 = wheel(context, options2.get(Math.min(selected1, options2.size() - 1)), selected2);
            wheels.addView(wheel2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel2, options2.get(newVal), 0);
                }
            });
        }
        root.addView(wheels);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context).setView(root).setCancelable(builder.cancelable);
        if (builder.layoutRes == 0) {
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    a((View) null);
                }
            }).setNegativeButton(android.R.string.cancel, null);
        }
        dialog = dialogBuilder.create();
        dialog.show();
    }

    private static NumberPicker wheel(Context context, List<?> items, int selected) {
        NumberPicker picker = new NumberPicker(context);
        fill(picker, items, selected);
        return picker;
    }

    private static void fill(NumberPicker picker, List<?> items, int selected) {
        String[] labels = new String[Math.max(1, items.size())];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        if (items.isEmpty()) {
            labels[0] = "";
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
        picker.setWrapSelectorWheel(false);
    }
}
