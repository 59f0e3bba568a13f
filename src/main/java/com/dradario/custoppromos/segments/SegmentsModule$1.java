/*
 * Deferred factory: each call asks the wrapped Func0 for the current DependenciesProvider and
 * wraps it in a new SegmentsDependenciesImpl, so every call builds fresh snapshot values.
 */
package com.dradario.custoppromos.segments;

import com.dradario.custoppromos.di.DependenciesProvider;

import rx.functions.Func0;

class SegmentsModule$1 implements Func0<SegmentDependencies> {

	final Func0 dependenciesProvider;
	final SegmentsModule segmentsModule;

	SegmentsModule$1(SegmentsModule segmentsmodule, Func0 provider) {
		super();
		this.segmentsModule = segmentsmodule;
		this.dependenciesProvider = provider;
	}

	@Override
	public SegmentDependencies call() {
		return new SegmentsDependenciesImpl((DependenciesProvider) dependenciesProvider.call());
	}
}
