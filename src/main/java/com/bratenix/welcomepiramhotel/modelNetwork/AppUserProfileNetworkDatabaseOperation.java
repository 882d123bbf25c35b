/*
 * Declares a NetworkDatabaseOperation subclass that adds no members of its own.
 */
package com.bratenix.welcomepiramhotel.modelNetwork;

public class AppUserProfileNetworkDatabaseOperation extends
		NetworkDatabaseOperation {
}
