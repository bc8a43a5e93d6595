/*
 * Holds one shared, lock-guarded record of whether the bike accepted the password: startAuth arms
 * a wait, recieveResult turns a matching reply into a lasting success, and reset clears everything
 * for the next connection.
 */
package com.oblevex.vivobike.bluetooth;

/**
 * Follows the bike's answer to the password that LFBluetootService sends after the services are
 * discovered: startAuth opens the wait, and the bike's "CODE_OK" completes it.
 */
public class BleMutualAuthentication {

	private static final String CODE_OK = "CODE_OK";

	private static BleMutualAuthentication bleAuthentication;

	private String carType;
	private boolean waiting;
	private boolean authenticated;

	public static synchronized BleMutualAuthentication getBleAuthentication() {
		if (bleAuthentication == null) {
			bleAuthentication = new BleMutualAuthentication();
		}
		return bleAuthentication;
	}

	/**
	 * Returns itself so that a new attempt can be chained, as in
	 * getBleAuthentication().reset().startAuth(type).
	 */
	public synchronized BleMutualAuthentication reset() {
		carType = null;
		waiting = false;
		authenticated = false;
		return this;
	}

	public synchronized void startAuth(String carType) {
		this.carType = carType;
		waiting = true;
	}

	/**
	 * True once "CODE_OK" has arrived after startAuth; any reply before startAuth is not an
	 * answer and leaves it false.
	 */
	public synchronized boolean recieveResult(String reply) {
		// Clearing waiting means later replies change nothing; authenticated then stays true until
		// reset.
		if (waiting && CODE_OK.equals(reply)) {
			waiting = false;
			authenticated = true;
		}
		return authenticated;
	}
}
