/*
 * Checks the static rules of AppUserRegistrationValidation directly on standalone EditText views
 * built with the Robolectric application context, with no activity involved. Each rule returns a
 * verdict and also sets or clears the field's error, so the cases assert both.
 */
package com.bratenix.welcomepiramhotel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bratenix.welcomepiramhotel.operation.AppUserRegistrationValidation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the registration and profile forms. */
@RunWith(RobolectricTestRunner.class)
public class AppUserRegistrationValidationTest {

	private static EditText field(String text) {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		field.setText(text);
		return field;
	}

	@Test
	public void hasTextAndIsEmailAddressSetAndClearTheFieldsError() {
		// Text made only of spaces is treated like an empty string and fails the same way.
		EditText empty = field(""), blank = field("   "), name = field("Marta");
		assertFalse(AppUserRegistrationValidation.hasText(empty));
		assertNotNull(empty.getError());
		assertFalse(AppUserRegistrationValidation.hasText(blank));
		assertTrue(AppUserRegistrationValidation.hasText(name));
		assertNull(name.getError());

		EditText email = field("marta.example.com");
		assertFalse(AppUserRegistrationValidation.isEmailAddress(email, true));
		assertNotNull(email.getError());
		email.setText("marta@example.com");
		assertTrue(AppUserRegistrationValidation.isEmailAddress(email, true));
		assertNull(email.getError());

		// The boolean marks the address as required. Required and empty fails, optional and empty
		// passes with no error, and optional text that is present must still be a valid address.
		assertFalse(AppUserRegistrationValidation.isEmailAddress(field(""), true));
		EditText optional = field("");
		assertTrue(AppUserRegistrationValidation.isEmailAddress(optional, false));
		assertNull(optional.getError());
		assertFalse(AppUserRegistrationValidation.isEmailAddress(field("marta@"), false));
	}
}
