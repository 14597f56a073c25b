/*
 * Extension entry point; createContext returns a new MainContext every time and ignores the
 * context type.
 */
package com.midefen.googleplayjava;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MainExtension implements FREExtension {
	@Override
	public FREContext createContext(String arg0) {
		return new MainContext();
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void initialize() {
		
	}

}
