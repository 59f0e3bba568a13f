/*
 * Abstract tablet variant of MainActivity; both overrides only call the parent.
 */
package com.dradario.guitar;

import android.os.Bundle;

public abstract class MainTabletActivity extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setupView() {
		super.setupView();
	}
}
