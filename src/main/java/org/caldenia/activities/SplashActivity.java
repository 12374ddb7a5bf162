package org.caldenia.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.e;

import org.caldenia.R;

public class SplashActivity extends e {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Waits 800 ms off the main thread, then starts LoginActivity. The finally block makes
		// that start happen even if the sleep is interrupted, unless the splash has been left
		// (onPause finishes it).
		Thread timerThread = new Thread(){
			public void run(){
				try {
					sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}finally {
					Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
					if (!isFinishing()) {
						startActivity(intent);
					}
				}
			}
		};
		timerThread.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		finish();
	}
}
