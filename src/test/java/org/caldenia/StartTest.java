/*
 * Checks the first two screens: the manifest's launcher activity hands over to LoginActivity, and
 * signing in with an empty phone puts an error on the phone field.
 */
package org.caldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;


import org.caldenia.activities.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends Harness {

    @Test
    public void launcherOpensLogin() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("org.caldenia");
        assertNotNull(launch);
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals(LoginActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone number field carries the id email.
        EditText phone = login.findViewById(R.id.email);
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("Please enter phone number", phone.getError().toString());
        assertTrue(login.findViewById(R.id.password) instanceof EditText);
    }
}
