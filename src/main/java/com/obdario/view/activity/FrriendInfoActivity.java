/*
 * An activity that only calls the base onCreate and sets no content view of its own.
 */
package com.obdario.view.activity;

import android.os.Bundle;

import com.obdario.view.BaseActivity;

public class FrriendInfoActivity extends BaseActivity
{

    public FrriendInfoActivity()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }
}
