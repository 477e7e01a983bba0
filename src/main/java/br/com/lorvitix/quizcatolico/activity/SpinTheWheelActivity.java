/*
 * Runs a spinning wheel that picks a random subject. A tap on the wheel chooses a random sector
 * index and rotates the image ten full turns plus that sector's angle. When the rotation ends, the
 * index is mirrored into a subject, and a dialog shows that subject's name from the wheel_subjects
 * array. Pressing OK in the dialog passes the counter and the zero-based subject index, under
 * "index_wheel", to an InterstitialHelper built with PerguntaWheelActivity, then asks it to show
 * the interstitial.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import br.com.lorvitix.quizcatolico.ads.InterstitialHelper;
import br.com.lorvitix.quizcatolico.util.Util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class SpinTheWheelActivity extends CommonActivity {

	/**
	 * Length of the rotation animation in milliseconds, about four and a half seconds.
	 */
	public static final int SPIN_TIME = 4500;

	/**
	 * Ten sectors. Their count sets both the angle of each sector and the number of full turns.
	 */
	private final int[] sectors = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	/**
	 * Filled by generateSectorDegress in onCreate before the wheel can be spun.
	 */
	private final int[] sectorDegrees = new int[sectors.length];
	private int randomSectorIndex = 0;
	private ImageView wheel;
	private InterstitialHelper interstitialHelper;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.spin_the_wheel);
			adView = findViewById(R.id.adView);
			adView.loadAd(new AdRequest.Builder().build());

			interstitialHelper = new InterstitialHelper("ca-app-pub-0000000000000000/1111111111",
					this, PerguntaWheelActivity.class);
			wheel = findViewById(R.id.wheel);
			defineWheelImage();

			// A tap on the wheel image starts a spin. A tap during a spin starts a new animation
			// on the same view.
			wheel.setOnClickListener(v -> onClickSpin(v));

			generateSectorDegress();
			activity = this;
		} catch (Exception e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void defineWheelImage() {
		String drawableName = Util.isPortuguese() ? "roleta_pt" : "roleta_en";
		// Looks up the drawable by name, roleta_pt for Portuguese and roleta_en otherwise, in this
		// app's package.
		int resource = getResources().getIdentifier("@drawable/" + drawableName, null, getPackageName());
		Drawable res = ResourcesCompat.getDrawable(getResources(), resource, null);
		wheel.setImageDrawable(res);
	}

	public void onClickSpin(View v) {
		spining();
	}

	private void generateSectorDegress() {
		// With 10 sectors this is 36 degrees, so the entries become 36, 72, ..., 360.
		int sectorAngle = 360 / sectors.length;
		for (int i = 0; i < sectors.length; i++) {
			sectorDegrees[i] = (i + 1) * sectorAngle;
		}
	}

	private void spining() {
		try {
			Random random = new Random();
			// The index is stored in the field before the degree is computed, because
			// generateRandomDegreeToSpinTo and onAnimationEnd both read it.
			randomSectorIndex = random.nextInt(sectors.length);
			int randomDegree = generateRandomDegreeToSpinTo();

			// Rotates about the image centre, starting from 0 each time rather than from where the
			// last spin stopped.
			RotateAnimation rotateAnimation = new RotateAnimation(0, randomDegree, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			rotateAnimation.setDuration(SPIN_TIME);
			// Keeps the wheel at its final angle after the animation. The next spin still jumps
			// back to 0 before turning.
			rotateAnimation.setFillAfter(true);
			rotateAnimation.setInterpolator(new DecelerateInterpolator());
			rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Mirrors the index. For example, index 2 rotates to 3600 + 108 = 3708 degrees
					// and yields sectors[10 - 3] = sectors[7] = 8.
					int subject = sectors[sectors.length - (randomSectorIndex + 1)];
					treatSubject(subject);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});

			wheel.startAnimation(rotateAnimation);
		} catch (Exception e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	private int generateRandomDegreeToSpinTo() {
		// Ten full turns of 360 plus the sector angle. For example, index 0 gives 3600 + 36 =
		// 3636.
		return (360 * sectors.length) + sectorDegrees[randomSectorIndex];
	}

	private void treatSubject(int subject) {
		String[] subjects = getResources().getStringArray(R.array.wheel_subjects);
		// Subjects run from 1 to 10, so subtracting 1 gives the zero-based array position. Subject
		// 8 reads subjects[7].
		showDialog(subjects, subject - 1);
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	private void showDialog(String[] subjects, int i) {
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The counter is fetched only when OK is pressed, just before it is handed to the
				// helper.
				contador = obterContador();

				interstitialHelper.setContador(contador);
				interstitialHelper.setIntentIntParamName("index_wheel");
				interstitialHelper.setIntentIntParamValue(i);
				interstitialHelper.showInterstitial();
			}
		};

		LayoutInflater inflater = this.getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogContent = inflater.inflate(R.layout.wheel_dialog, null);
		builder.setView(dialogContent);

		builder.setPositiveButton(R.string.warm_up_ok, ok);
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();

		((TextView) alertDialog.findViewById(R.id.textoResposta)).setText(subjects[i]);
	}
}
