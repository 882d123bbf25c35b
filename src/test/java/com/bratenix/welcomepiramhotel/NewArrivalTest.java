/*
 * Opens NewArrival with its intent action and checks that its WebView last loaded exactly the
 * fixed booking URL, query included.
 */
package com.bratenix.welcomepiramhotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bratenix.welcomepiramhotel.constant.AllConstant;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J11: New: the booking page in a WebView. */
public class NewArrivalTest extends AppTestBase {

	@Test
	public void loadsTheBookingPage() {
		NewArrival screen = Robolectric.buildActivity(NewArrival.class, new Intent(AllConstant.INTENT_NEWARRIVAL)).setup().get();

		WebView page = (WebView) screen.findViewById(R.id.webViewEcommerce);
		// The URL is compared as a single string, so any change in parameter order or value fails.
		assertEquals("https://bol.figarohdt.com/reservations/index.html?id_stile=10362&tst_prntz=si&headvar=ok"
				+ "&lingua_int=ita&id_albergo=10118&dc=42", shadowOf(page).getLastLoadedUrl());
	}
}
