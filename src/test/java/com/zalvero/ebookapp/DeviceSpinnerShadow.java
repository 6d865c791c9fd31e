package com.zalvero.ebookapp;

import android.widget.AbsSpinner;
import android.widget.SpinnerAdapter;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Robolectric's own AbsSpinner shadow tells the listener of every setSelection, even of the item
 * already selected, which a device does not (ReadActivity would then loop between its page listener
 * and the page list). This one leaves AbsSpinner to its real code, as on a device.
 */
@Implements(AbsSpinner.class)
public class DeviceSpinnerShadow extends ShadowAdapterView<SpinnerAdapter> {
}
