/*
 * Hosts a screen made of a Toolbar, a DrawerLayout holding a NavigationView, and a container
 * R.id.frame whose content follows the chosen drawer entry. onCreate wires the toolbar and drawer
 * toggle, registers this activity as the navigation listener, creates the Handler and then opens
 * the dashboard through navigateTo. Each drawer selection goes from a(MenuItem) to navigateTo,
 * which passes a label string, builds the matching fragment and posts a Runnable that hands it
 * with R.id.frame to the o object. Back presses go to the current fragment when it is
 * BackNavigable; otherwise two presses within 2000 ms open LoginActivity and a single press
 * returns to the dashboard.
 */
package org.caldenia.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.o;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.e;
import android.support.v7.d.a.d;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import org.caldenia.R;
import org.caldenia.fragments.CashoutFragment;
import org.caldenia.fragments.CommissionWalletFragment;
import org.caldenia.fragments.DashboardFragment;
import org.caldenia.fragments.DepositFragment;
import org.caldenia.fragments.DownlineTreesFragment;
import org.caldenia.fragments.GuarantorFragment;
import org.caldenia.fragments.InvestmentFragment;
import org.caldenia.fragments.LoanFragment;
import org.caldenia.fragments.LoanRepaymentFragment;
import org.caldenia.fragments.ReferralLinkFragment;
import org.caldenia.fragments.SavingsFragment;
import org.caldenia.fragments.SharesFragment;
import org.caldenia.fragments.TransferFragment;
import org.caldenia.fragments.WalletFragment;
import org.caldenia.util.BackNavigable;

/**
 * Implementing NavigationView.a lets setNavigationItemSelectedListener(this) in onCreate route
 * drawer selections into a(MenuItem).
 */
public class MainActivity extends e
	implements NavigationView.a {

	private Toolbar toolbar;
	private DrawerLayout drawerLayout;
	private NavigationView navigationView;

	/**
	 * Created in onCreate on the thread running it. Every fragment swap in navigateTo is posted
	 * through it, so it must be assigned before the first navigateTo call.
	 */
	private Handler handler;
	public static int activeIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		e().a(toolbar);

		e().a().a("Dashboard");

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		android.support.v7.app.b actionBarDrawerToggle = new android.support.v7.app.b(this, drawerLayout,toolbar);
		drawerLayout.setDrawerListener(actionBarDrawerToggle);
		// Sync the drawer indicator with the drawer's current state
		actionBarDrawerToggle.b(actionBarDrawerToggle.b.b() ? 1.0F : 0.0F);
		if (actionBarDrawerToggle.d) {
			d drawerArrow = actionBarDrawerToggle.c_3;
			int contentDescRes = actionBarDrawerToggle.b.b() ? actionBarDrawerToggle.f : actionBarDrawerToggle.e;
			// h is set right after the warning, so for one toggle object the warning is logged at
			// most once even if this check runs again.
			if (! actionBarDrawerToggle.h && ! actionBarDrawerToggle.a.c()) {
				Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
				actionBarDrawerToggle.h = true;
			}
			actionBarDrawerToggle.a.a(drawerArrow, contentDescRes);
		}

		navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		handler = new Handler();

		// navigateTo posts to handler and then calls drawerLayout.a(), so both fields must be
		// assigned above this line or the call throws a NullPointerException.
		MainActivity.this.navigateTo(R.id.nav_home);
	}

	/**
	 * Maps a menu id to a label and a fresh fragment instance. Each case passes the label first,
	 * then posts a Runnable that hands the fragment, R.id.frame and the fade_in/fade_out animation
	 * ids to the o object. An id with no case changes neither label nor content; only the
	 * drawerLayout.a() call after the switch runs. Because a new fragment is built on every call,
	 * choosing the current entry again still replaces the content.
	 */
	private void navigateTo(int resId) {
		//Replace the content in the fragment
		switch (resId) {
				case R.id.nav_home:
					e().a().a("Dashboard");

					final android.support.v4.app.e fragment = new DashboardFragment();
					// Posting defers the swap until the handler's queue reaches it, after
					// navigateTo and its caller have returned, so the label above changes before
					// the content does.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (fragment != null) {
								o transaction = d().a();
								transaction.a(android.R.anim.fade_in, android.R.anim.fade_out);
								transaction.a(R.id.frame, fragment);
								transaction.c();
							}
						}
					});
					break;
				// Every remaining case repeats the dashboard pattern with its own label and
				// fragment class.
				case R.id.account_wallet:
					e().a().a("Account Wallet");

					final android.support.v4.app.e wFragment = new WalletFragment();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (wFragment != null) {
								o transaction = d().a();
								transaction.a(android.R.anim.fade_in, android.R.anim.fade_out);
								transaction.a(R.id.frame, wFragment);
								transaction.c();
							}
						}
					});
					break;
				case R.id.savings:
					e().a().a("Savings Summary");

					final android.support.v4.app.e sFragment = new SavingsFragment();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (sFragment != null) {
								o transaction = d().a();
								transaction.a(android.R.anim.fade_in, android.R.anim.fade_out);
								transaction.a(R.id.frame, sFragment);
								transaction.c();
							}
						}
					});
					break;
				case R.id.shares:
					e().a().a("Shares");

					final android.support.v4.app.e shFragment = new SharesFragment();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (shFragment != null) {
								o transaction = d().a();
								transaction.a(android.R.anim.fade_in, android.R.anim.fade_out);
								transaction.a(R.id.frame, shFragment);
								transaction.c();
							}
						}
					});
					break;
				case R.id.comm_wallet:
					e().a().a("Commission Wallet");

					final android.support.v4.app.e cFragment = new CommissionWalletFragment();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (cFragment != null) {
								o transaction = d().a();
								transaction.a(android.R.anim.fade_in, android.R.anim.fade_out);
								transaction.a(R.id.frame, cFragment);
								transaction.c();
							}
						}
					});
					break;
				case R.id.investment:
					e().a().a("Investment");

					final android.support.v4.app.e invFragment = new InvestmentFragment();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (invFragment != null) {
								o transaction = d().a();
								transaction.a(android.R.anim.fade_in, android.R.anim.fade_out);
								transaction.a(R.id.frame, invFragment);
								transaction.c();
							}
						}
					});
					break;
				case R.id.loan_list:
					e().a().a("Loan List");

					final android.support.v4.app.e lFragment = new LoanFragment();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (lFragment != null) {
								o transaction = d().a();
								transaction.a(android.R.anim.fade_in, android.R.anim.fade_out);
								transaction.a(R.id.frame, lFragment);
								transaction.c();
							}
						}
					});
					break;
				case R.id.guarantor:
					e().a().a("Guarantor");

					final android.support.v4.app.e gFragment = new GuarantorFragment();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (gFragment != null) {
								o transaction = d().a();
								transaction.a(android.R.anim.fade_in, android.R.anim.fade_out);
								transaction.a(R.id.frame, gFragment);
								transaction.c();
							}
						}
					});
					break;
				case R.id.loan_repayment:
					e().a().a("Loan Repayment");

					final android.support.v4.app.e lrFragment = new LoanRepaymentFragment();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (lrFragment != null) {
								o transaction = d().a();
								transaction.a(android.R.anim.fade_in, android.R.anim.fade_out);
								transaction.a(R.id.frame, lrFragment);
								transaction.c();
							}
						}
					});
					break;
				case R.id.deposit_to_wallet:
					e().a().a("Deposit to Wallet");

					final android.support.v4.app.e depositFragment = new DepositFragment();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (depositFragment != null) {
								o transaction = d().a();
								transaction.a(android.R.anim.fade_in, android.R.anim.fade_out);
								transaction.a(R.id.frame, depositFragment);
								transaction.c();
							}
						}
					});
					break;
				case R.id.cashout:
					e().a().a("Cashout");

					final android.support.v4.app.e cFoFragment = new CashoutFragment();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (cFoFragment != null) {
								o transaction = d().a();
								transaction.a(android.R.anim.fade_in, android.R.anim.fade_out);
								transaction.a(R.id.frame, cFoFragment);
								transaction.c();
							}
						}
					});
					break;
				case R.id.transfer:
					e().a().a("Transfer Funds");

					final android.support.v4.app.e tfFragment = new TransferFragment();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (tfFragment != null) {
								o transaction = d().a();
								transaction.a(android.R.anim.fade_in, android.R.anim.fade_out);
								transaction.a(R.id.frame, tfFragment);
								transaction.c();
							}
						}
					});
					break;
				case R.id.referrallink:
					e().a().a("Referral Link");

					final android.support.v4.app.e rlFragment = new ReferralLinkFragment();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (rlFragment != null) {
								o transaction = d().a();
								transaction.a(android.R.anim.fade_in, android.R.anim.fade_out);
								transaction.a(R.id.frame, rlFragment);
								transaction.c();
							}
						}
					});
					break;
				case R.id.downlines:
					e().a().a("Downlines");

					final android.support.v4.app.e dlFragment = new DownlineTreesFragment();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (dlFragment != null) {
								o transaction = d().a();
								transaction.a(android.R.anim.fade_in, android.R.anim.fade_out);
								transaction.a(R.id.frame, dlFragment);
								transaction.c();
							}
						}
					});
					break;
			}
			// Runs for matched and unmatched ids alike, and always before any Runnable posted
			// above has executed.
			drawerLayout.a();
	}

	/**
	 * Unlike navigateTo, runs its chain at once instead of posting it, and finds the drawer
	 * through findViewById rather than the drawerLayout field. Within this class only
	 * onBackPressed calls it.
	 */
	private void replaceFragment(android.support.v4.app.e fragmentIn) {
		d().a().a(android.R.anim.fade_in, android.R.anim.fade_out).a(R.id.frame, fragmentIn).a().c();
		((DrawerLayout)findViewById(R.id.drawer_layout)).a(false);
	}

	@Override
	public boolean a(MenuItem menuItem) {
		// Returns true for every id, including ids that navigateTo has no case for.
		int menuId = menuItem.getItemId();
		navigateTo(menuId);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Looks up whatever sits in R.id.frame. A BackNavigable fragment takes the press entirely,
		// and the 2000 ms timer below is then neither checked nor updated.
		final android.support.v4.app.e currentFragment = d().a(R.id.frame);
		if ( currentFragment instanceof BackNavigable) {
			((BackNavigable) currentFragment).onBackPressed();
		} else {
			// A press counts as the second only within 2000 ms of the last recorded one. Presses
			// at 10000 and 11500 give 12000 > 11500 and open LoginActivity, while a second press
			// at 12500 does not. With the starting value 0, the first press after launch can never
			// pass.
			if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
				Intent homeIntent = new Intent(MainActivity.this, LoginActivity.class);
				// If a LoginActivity already sits lower in the task, FLAG_ACTIVITY_CLEAR_TOP
				// finishes the activities above it, this one included; otherwise a new
				// LoginActivity is started on top.
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
			} else {
				Toast.makeText(getBaseContext(), "Press back once again to close App", Toast.LENGTH_SHORT).show();

				// A single press resets to a new DashboardFragment and the dashboard label, so
				// from any page that is not BackNavigable the first back press lands on the
				// dashboard.
				e().a().a("Dashboard");

				android.support.v4.app.e backFragment = new DashboardFragment();
				replaceFragment(backFragment);
			}
			// Recorded after either branch, so a third quick press is measured from the second.
			MainActivity.lastBackPressTime = System.currentTimeMillis();
		}
	}
	/**
	 * Static, so the time is shared by every MainActivity instance and survives the activity being
	 * recreated within the same process.
	 */
	private static long lastBackPressTime = 0;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		final int size = menu.size();

	    for (int i = 0; i < size; i++) {
		    final MenuItem menuItem = menu.getItem(i);
		    final Drawable drawable = menuItem.getIcon();
		    if (drawable != null) {
			    // mutate() gives this icon its own drawable state, so the colorAccent filter set
			    // next does not tint other users of the same icon resource. SRC_ATOP keeps the
			    // icon's own transparency.
			    drawable.mutate();
			    drawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
		    }
	    }

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

        // The logout item starts LoginActivity and finishes this activity, yet still falls through
        // to super.onOptionsItemSelected, whose result is returned for every id.
        if (id == R.id.action_logout) {
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent);

            finish();
        }

        return super.onOptionsItemSelected(item);
	}
}
