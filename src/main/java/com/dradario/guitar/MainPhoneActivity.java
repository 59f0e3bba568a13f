/*
 * Abstract phone variant of MainActivity that keeps its setup unchanged.
 */
package com.dradario.guitar;

public abstract class MainPhoneActivity extends MainActivity {
	
	@Override
	protected void setupView() {
		super.setupView();
	}
}
