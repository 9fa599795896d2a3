package com.obdario.common.dialog;

import android.app.Dialog;
import android.os.Bundle;

public class CustomizeDialogBase extends Dialog {
	
	
	/**
	 * Protected: only subclasses and classes in this package can construct it.
	 */
	protected CustomizeDialogBase() {
		super(null);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
