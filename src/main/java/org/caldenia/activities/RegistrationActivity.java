/*
 * Picks the first registration screen from the "step" value stored in the "registrationSP"
 * preferences and passes it, with R.id.registrationFrame and slide animations, to a chained call.
 * "profile" gives PersonalDetailsFragment, "referral" gives ReferralRegistrationFragment, and
 * anything else gives PhoneRegistrationFragment. On back, a BackNavigable fragment handles the
 * press and is then followed by a new PersonalDetailsFragment; any other fragment leads to
 * LoginActivity.
 */
package org.caldenia.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.o;
import android.support.v7.app.e;

import org.caldenia.R;
import org.caldenia.fragments.PersonalDetailsFragment;
import org.caldenia.fragments.PhoneRegistrationFragment;
import org.caldenia.fragments.ReferralRegistrationFragment;
import org.caldenia.util.BackNavigable;

public class RegistrationActivity extends e {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_registration);

		o transaction = null;
		android.support.v4.app.e registrationFrag = null;
		SharedPreferences sp = getApplicationContext()
				.getSharedPreferences("registrationSP", Context.MODE_PRIVATE);
		// A missing "step" falls back to the empty default, which matches neither text, so a first
		// visit starts at phone registration.
		if(sp.getString("step","").contentEquals("profile")){
			transaction = this.d().a().a(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			registrationFrag = new PersonalDetailsFragment();
		}else if(sp.getString("step", "").contentEquals("referral")){
			transaction = this.d().a().a(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			registrationFrag = new ReferralRegistrationFragment();
		}else {
			transaction = this.d().a().a(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			registrationFrag = new PhoneRegistrationFragment();
		}
		transaction.a(R.id.registrationFrame, registrationFrag).a().c();
	}

	@Override
	public void onBackPressed() {

		final android.support.v4.app.e currentFragment = d().a(R.id.registrationFrame);
		if ( currentFragment instanceof BackNavigable) {
			((BackNavigable) currentFragment).onBackPressed();
			// Runs after every BackNavigable press, whatever the fragment itself did.
			final PersonalDetailsFragment fragmentDetails = new PersonalDetailsFragment();
			this.d().a().a(android.R.anim.fade_in, android.R.anim.fade_out).a(R.id.registrationFrame, fragmentDetails).a().c();
		} else {
			startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
		}
	}
}
