/*
 * Extension entry point: createContext returns a new MainContext whatever type is asked for, and
 * the other lifecycle hooks do nothing.
 */
package com.midefen.ngamesjava;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * ANE的入口,用来创建Context
 * */

public class MainExtension implements FREExtension {

	@Override
	public FREContext createContext(String type) {
		return new MainContext();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void initialize() {

	}
}
