// Stand-in for Android-PickerView (com.bigkoo.pickerview): OptionsPickerView under its obfuscated name,
// with its Builder (a_2) and OnOptionsSelectListener (b_3).
package com.bigkoo.pickerview;

import android.content.Context;

public class b_2 extends OptionsPickerView {

    public interface b_3 extends OnOptionsSelectListener {
    }

    public static class a_2 extends Builder {
        public a_2(Context context, b_3 listener) {
            super(context, listener);
        }

        @Override
        public a_2 a(int layoutRes, com.bigkoo.pickerview.b.a_2 customListener) {
            super.a(layoutRes, customListener);
            return this;
        }

        @Override
        public a_2 c(boolean cancelable) {
            super.c(cancelable);
            return this;
        }

        @Override
        public b_2 a() {
            return new b_2(this);
        }
    }

    private b_2(a_2 builder) {
        super(builder);
    }
}
