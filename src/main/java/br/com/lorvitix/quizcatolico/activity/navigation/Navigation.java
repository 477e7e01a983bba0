/*
 * Moves the user from one Android screen to the next. Each go overload builds an explicit Intent
 * for the target activity class and attaches its key/value pairs as extras. It then starts that
 * activity and finishes the current one, so the current screen leaves the back stack. The
 * overloads differ only in how many extras they carry and in the extras' types: String, String[],
 * boolean, or a Contador sent in its Serializable form. evaluateKeyDown reuses the plain go to
 * send the back key to a chosen screen instead of the default back behaviour.
 */
package br.com.lorvitix.quizcatolico.activity.navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import br.com.lorvitix.quizcatolico.activity.SurvivalResultActivity;
import br.com.lorvitix.quizcatolico.contador.Contador;

public class Navigation {

	/**
	 * Every overload calls finish right after startActivity, so pressing back on the next screen
	 * does not come back here.
	 */
	public void go(Activity thisActivity, Class nextActivity){
		Intent nextIntent = new Intent(thisActivity, nextActivity);
		thisActivity.startActivity(nextIntent);
		thisActivity.finish();
	}
	
	public void go(Activity thisActivity, Class nextActivity, String parametro, String valor){
		Intent nextIntent = new Intent(thisActivity, nextActivity);
		nextIntent.putExtra(parametro, valor);
		thisActivity.startActivity(nextIntent);
		thisActivity.finish();
	}
	
	public void go(Activity thisActivity, Class nextActivity, String parametro, String valor, String parametro2, String valor2){
		Intent nextIntent = new Intent(thisActivity, nextActivity);
		nextIntent.putExtra(parametro, valor);
		nextIntent.putExtra(parametro2, valor2);
		thisActivity.startActivity(nextIntent);
		thisActivity.finish();
	}
	
	/**
	 * The third extra is a boolean, so the receiving screen has to read it with getBooleanExtra,
	 * not as a String.
	 */
	public void go(Activity thisActivity, Class nextActivity, String parametro, String valor, String parametro2, String valor2, String parametro3, boolean valor3){
		Intent nextIntent = new Intent(thisActivity, nextActivity);
		nextIntent.putExtra(parametro, valor);
		nextIntent.putExtra(parametro2, valor2);
		nextIntent.putExtra(parametro3, valor3);
		thisActivity.startActivity(nextIntent);
		thisActivity.finish();
	}
	
	public void go(Activity thisActivity, Class nextActivity, String parametro, String valor, String parametro2, String valor2, String parametro3, String valor3){
		Intent nextIntent = new Intent(thisActivity, nextActivity);
		nextIntent.putExtra(parametro, valor);
		nextIntent.putExtra(parametro2, valor2);
		nextIntent.putExtra(parametro3, valor3);
		thisActivity.startActivity(nextIntent);
		thisActivity.finish();
	}
	
	/**
	 * The array goes in as a String[] extra, which the receiver reads with getStringArrayExtra.
	 */
	public void go(Activity thisActivity, Class nextActivity, String parametro, String[] valor){
		Intent nextIntent = new Intent(thisActivity, nextActivity);
		nextIntent.putExtra(parametro, valor);
		thisActivity.startActivity(nextIntent);
		thisActivity.finish();
	}
	
	public void go(Activity thisActivity, Class nextActivity, String parametro, String[] valor, String parametro2, String valor2, String parametro3, String valor3){
		Intent nextIntent = new Intent(thisActivity, nextActivity);
		nextIntent.putExtra(parametro, valor);
		nextIntent.putExtra(parametro2, valor2);
		nextIntent.putExtra(parametro3, valor3);
		thisActivity.startActivity(nextIntent);
		thisActivity.finish();
	}
	
	/**
	 * Contador implements Serializable, which is what lets putExtra accept it alongside the String
	 * and String[] extras.
	 */
	public void go(Activity thisActivity, Class nextActivity, String parametro, String[] valor, String parametro2, String valor2, String parametro3, String valor3, String parametro4, Contador valor4){
		Intent nextIntent = new Intent(thisActivity, nextActivity);
		nextIntent.putExtra(parametro, valor);
		nextIntent.putExtra(parametro2, valor2);
		nextIntent.putExtra(parametro3, valor3);
		nextIntent.putExtra(parametro4, valor4);
		thisActivity.startActivity(nextIntent);
		thisActivity.finish();
	}
	
	public void go(Activity thisActivity, Class nextActivity, String parametro, String[] valor, String parametro2, Contador valor2){
		Intent nextIntent = new Intent(thisActivity, nextActivity);
		nextIntent.putExtra(parametro, valor);
		nextIntent.putExtra(parametro2, valor2);
		thisActivity.startActivity(nextIntent);
		thisActivity.finish();
	}
	
	/**
	 * Only KEYCODE_BACK navigates; any other key code does nothing here, and the caller still
	 * decides what its own onKeyDown returns.
	 */
	public void evaluateKeyDown(int keyCode, Activity thisActivity, Class nextActivity) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			go(thisActivity, nextActivity);
		}
	}
	
	/**
	 * Unlike the other overloads, the class parameter is typed to SurvivalResultActivity, so this
	 * single-Contador form can only open that screen.
	 */
	public void go(Activity thisActivity, Class<SurvivalResultActivity> nextActivity, String parametro, Contador valor){
		Intent nextIntent = new Intent(thisActivity, nextActivity);
		nextIntent.putExtra(parametro, valor);
		thisActivity.startActivity(nextIntent);
		thisActivity.finish();
	}
}
