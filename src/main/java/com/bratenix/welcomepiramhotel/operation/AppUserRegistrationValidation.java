package com.bratenix.welcomepiramhotel.operation;

import android.util.Patterns;
import android.widget.EditText;

public class AppUserRegistrationValidation 
{
	private static final String REQUIRED_MSG = "Campo obbligatorio";
	private static final String EMAIL_MSG = "Indirizzo e-mail non valido";

	// the field must not be empty or blank
	public static boolean hasText(EditText editText)
	{
		String text = editText.getText().toString().trim();
		editText.setError(null);
		if (text.length() == 0)
		{
			editText.setError(REQUIRED_MSG);
			return false;
		}
		return true;
	}

	// the field must hold an e-mail address; an empty one passes when not required
	public static boolean isEmailAddress(EditText editText, boolean required)
	{
		String text = editText.getText().toString().trim();
		editText.setError(null);
		if (text.length() == 0)
		{
			if (required) editText.setError(REQUIRED_MSG);
			return !required;
		}
		if (!Patterns.EMAIL_ADDRESS.matcher(text).matches())
		{
			editText.setError(EMAIL_MSG);
			return false;
		}
		return true;
	}
}
