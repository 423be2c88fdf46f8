/*
 * Starts the program off a device: the stub server on this machine (port 8080, or the first
 * argument), server.url pointed at it, then MainActivity under Robolectric (see Launch).
 */
package com.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import stub.server.StubServer;

public class Start {

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.setProperty("server.url", server.url());
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.out.println("stub server at " + server.url());
		Result result = JUnitCore.runClasses(Launch.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
