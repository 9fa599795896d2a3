/*
 * Shows one screen by inflating activity_adjustable_header in onCreate, with no state and no event
 * handling.
 */
package com.rensavio.android.sdk.debug.demo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rensavio.android.sdk.R;

public class AdjustableHeaderActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjustable_header);
    }

}
