// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: the options
// picker under its shrunk method names, the app's own picker (com.obdario.picker.OptionsPicker).
package com.bigkoo.pickerview.a;

import com.obdario.picker.OptionsPicker;

import java.util.List;

public class d<T> extends OptionsPicker<T> {

    public d(a_2 builder) {
        super(builder);
    }

    /** one wheel */
    public void z(List items) { setPicker(items); }

    /** two linked wheels */
    public void A(List items1, List items2) { setPicker(items1, items2); }

    /** show */
    public void u() { show(); }

    /** tell the listener the selected rows */
    public void y() { returnData(); }

    /** dismiss */
    public void f() { dismiss(); }
}
