// Stand-in for Android-PickerView (com.bigkoo.pickerview): CustomListener under its obfuscated name;
// a(View) is called with the custom layout once it is inflated.
package com.bigkoo.pickerview.b;

import android.view.View;

public interface a_2 {
    void a(View v);
}
