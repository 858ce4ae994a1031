/*
 * Static helpers that send debug logs, messages, stack traces and notice broadcasts on to
 * SystemUtils, CastUtils or standard error, all gated by one switch.
 */
package com.sollatro.buyue.util;

public class OutputUtils {

	/**
	 * Set to false, every method here does nothing.
	 */
	public static final boolean open = true;
    
    public static void log(String msg) {
    	if (open) {
    		SystemUtils.debugLog("test-output", msg);
    	}
    }
    
    public static void msg(String msg) {
    	if (open) {
    		SystemUtils.showMsg(msg);
    	}
    }
    
    public static void printError(Throwable e) {
    	if (open) {
    		if (e != null) {
    	    	e.printStackTrace();
    		}
    	}
    }
    
    public static void showMsg(String msg) {
    	if (open) {
    		// Null or empty messages are not broadcast.
    		if (msg != null && !"".equalsIgnoreCase(msg)) {
    			CastUtils.broadcastMessage("notice", msg);
    		}
    	}
    }
    
}
