/*
 * Lets the user choose which subjects a by-subject round covers, then saves the choice. onCreate
 * restores the checkboxes from the configuracoes preferences. onClickSalvar accepts only 2 to 4
 * checked subjects, writes every flag back to the same preferences, and then opens
 * PerguntaPorAssuntoActivity, which reads these keys to build its 12-question order. The
 * preference keys written here must stay identical to the ones read there.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import br.com.lorvitix.quizcatolico.db.ContadoresDao;

public class PrePorAssuntoActivity extends CommonActivity {
	
	private ContadoresDao contadoresDao;
	private int qtde;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pre_por_assunto);
		
		lerPreferencias();
	
		this.activity = this;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	/**
	 * Button handler. Disabling the button first guards against repeated taps starting the
	 * question screen more than once, and the button is enabled again only when validation fails.
	 */
	public void onClickSalvar(View view) {
		
		Button buttonSalvar = findViewById(R.id.buttonSalvar);
		buttonSalvar.setEnabled(false);
		if(isValid()) {
			
			salvar();
			
			Intent intent = new Intent(this.activity, PerguntaPorAssuntoActivity.class);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so pressing back from the
			// questions does not return here.
			this.activity.finish();
		} else {
			// On invalid input, a dialog shows the warm_up_validation text and the user stays here
			// to adjust the checkboxes.
			new AlertDialog.Builder(this.activity)
			.setTitle("Aviso")
			.setMessage(getResources().getString(R.string.warm_up_validation))
			.setPositiveButton(R.string.warm_up_ok, null)
			.create().show();
			buttonSalvar.setEnabled(true);
		}
	}
	
	/**
	 * Accepts 2 to 4 checked subjects, counts that divide 12 evenly into 6, 4 or 3 rounds in
	 * PerguntaPorAssuntoActivity. With 1 or 5 checked it returns false.
	 */
	protected boolean isValid() {
		
		boolean valid = false;
		
		int contador = contarAssuntosMarcados();
		
		if(contador >= 2 && contador <= 4) {
			
			valid = true;
		}
		
		return valid;
	}
	
	/**
	 * Writes all twelve flags, unchecked ones as false, so a subject saved earlier is cleared once
	 * it is unchecked. Checkbox ids and keys do not always match in name: checkBoxMissa is stored
	 * under JESUS, which PerguntaPorAssuntoActivity maps to subject 5.
	 */
	protected void salvar() {
		
		// PerguntaPorAssuntoActivity reads the same file name; if the name differed, that activity
		// would find nothing checked and fall back to its default subjects.
		SharedPreferences sharedPreferences = getSharedPreferences("configuracoes", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		boolean checked = ((CheckBox)findViewById(R.id.checkBoxMissa)).isChecked();
		editor.putBoolean("JESUS", checked);
		
		checked = ((CheckBox)findViewById(R.id.checkBoxEvangelhos)).isChecked();
		editor.putBoolean("EVANGELHOS", checked);
		
		checked = ((CheckBox)findViewById(R.id.checkBoxSacramentos)).isChecked();
		editor.putBoolean("SACRAMENTOS", checked);
		
		checked = ((CheckBox)findViewById(R.id.checkBoxMandamentos)).isChecked();
		editor.putBoolean("MANDAMENTOS", checked);
		
		checked = ((CheckBox)findViewById(R.id.checkBoxAntigoTestamento)).isChecked();
		editor.putBoolean("ANTIGO_TESTAMENTO", checked);
		
		checked = ((CheckBox)findViewById(R.id.checkBoxNovoTestamento)).isChecked();
		editor.putBoolean("NOVO_TESTAMENTO", checked);
		
		checked = ((CheckBox)findViewById(R.id.checkBoxApostolos)).isChecked();
		editor.putBoolean("APOSTOLOS", checked);
		
		checked = ((CheckBox)findViewById(R.id.checkBoxDiversos)).isChecked();
		editor.putBoolean("DIVERSOS", checked);

		checked = ((CheckBox)findViewById(R.id.checkBoxPecadosCapitais)).isChecked();
		editor.putBoolean("PECADOS_CAPITAIS", checked);

		checked = ((CheckBox)findViewById(R.id.checkBoxPapas)).isChecked();
		editor.putBoolean("PAPAS", checked);
		
		checked = ((CheckBox)findViewById(R.id.checkBoxFestasDiversos)).isChecked();
		editor.putBoolean("FESTAS_DIVERSOS", checked);
		
		checked = ((CheckBox)findViewById(R.id.checkBoxSantos)).isChecked();
		editor.putBoolean("SANTOS", checked);
		
		// commit writes synchronously, so the flags are stored before the next activity reads them
		// in its onCreate.
		editor.commit();
	}
	
	/**
	 * Only checks boxes whose flag is true, so a box whose flag is false or missing keeps its
	 * layout state; a missing key reads as false.
	 */
	protected void lerPreferencias() {
		
		SharedPreferences sharedPreferences = getSharedPreferences("configuracoes", Context.MODE_PRIVATE);
		
		CheckBox checkBox;
		boolean checked = sharedPreferences.getBoolean("JESUS", false);
		if(checked) {
			checkBox = findViewById(R.id.checkBoxMissa);
			checkBox.setChecked(true);
		}
		checked = sharedPreferences.getBoolean("EVANGELHOS", false);
		if(checked) {
			checkBox = findViewById(R.id.checkBoxEvangelhos);
			checkBox.setChecked(true);
		}
		checked = sharedPreferences.getBoolean("SACRAMENTOS", false);
		if(checked) {
			checkBox = findViewById(R.id.checkBoxSacramentos);
			checkBox.setChecked(true);
		}
		checked = sharedPreferences.getBoolean("MANDAMENTOS", false);
		if(checked) {
			checkBox = findViewById(R.id.checkBoxMandamentos);
			checkBox.setChecked(true);
		}
		checked = sharedPreferences.getBoolean("ANTIGO_TESTAMENTO", false);
		if(checked) {
			checkBox = findViewById(R.id.checkBoxAntigoTestamento);
			checkBox.setChecked(true);
		}
		checked = sharedPreferences.getBoolean("NOVO_TESTAMENTO", false);
		if(checked) {
			checkBox = findViewById(R.id.checkBoxNovoTestamento);
			checkBox.setChecked(true);
		}
		checked = sharedPreferences.getBoolean("APOSTOLOS", false);
		if(checked) {
			checkBox = findViewById(R.id.checkBoxApostolos);
			checkBox.setChecked(true);
		}
		checked = sharedPreferences.getBoolean("DIVERSOS", false);
		if(checked) {
			checkBox = findViewById(R.id.checkBoxDiversos);
			checkBox.setChecked(true);
		}
		checked = sharedPreferences.getBoolean("PECADOS_CAPITAIS", false);
		if(checked) {
			checkBox = findViewById(R.id.checkBoxPecadosCapitais);
			checkBox.setChecked(true);
		}
		checked = sharedPreferences.getBoolean("PAPAS", false);
		if(checked) {
			checkBox = findViewById(R.id.checkBoxPapas);
			checkBox.setChecked(true);
		}
		checked = sharedPreferences.getBoolean("FESTAS_DIVERSOS", false);
		if(checked) {
			checkBox = findViewById(R.id.checkBoxFestasDiversos);
			checkBox.setChecked(true);
		}
		checked = sharedPreferences.getBoolean("SANTOS", false);
		if(checked) {
			checkBox = findViewById(R.id.checkBoxSantos);
			checkBox.setChecked(true);
		}
	}
	
	/**
	 * Counts the checked boxes on screen, not the saved preferences, so validation reflects edits
	 * that are not yet saved.
	 */
	protected int contarAssuntosMarcados() {
		
		CheckBox checkBoxMissa = findViewById(R.id.checkBoxMissa);
		
		CheckBox checkBoxEvangelhos = findViewById(R.id.checkBoxEvangelhos);
		
		CheckBox checkBoxMandamentos = findViewById(R.id.checkBoxMandamentos);
		
		CheckBox checkBoxSacramentos = findViewById(R.id.checkBoxSacramentos);
		
		CheckBox checkBoxAntigoTestamento = findViewById(R.id.checkBoxAntigoTestamento);
		
		CheckBox checkBoxNovoTestamento = findViewById(R.id.checkBoxNovoTestamento);
		
		CheckBox checkBoxApostolos = findViewById(R.id.checkBoxApostolos);
		
		CheckBox checkBoxDiversos = findViewById(R.id.checkBoxDiversos);
		
		CheckBox checkBoxPecadosCapitais = findViewById(R.id.checkBoxPecadosCapitais);
		
		CheckBox checkBoxPapas = findViewById(R.id.checkBoxPapas);
		
		CheckBox checkBoxSantos = findViewById(R.id.checkBoxSantos);
		
		CheckBox checkBoxFestasDiversos = findViewById(R.id.checkBoxFestasDiversos);
		
		int contadorAssuntos = 0;
		if(checkBoxMissa.isChecked()) {
			contadorAssuntos += 1;
		}
		if(checkBoxEvangelhos.isChecked()) {
			contadorAssuntos += 1;
		}
		if(checkBoxMandamentos.isChecked()) {
			contadorAssuntos += 1;
		}
		if(checkBoxSacramentos.isChecked()) {
			contadorAssuntos += 1;
		}
		if(checkBoxAntigoTestamento.isChecked()) {
			contadorAssuntos += 1;
		}
		if(checkBoxNovoTestamento.isChecked()) {
			contadorAssuntos += 1;
		}
		if(checkBoxApostolos.isChecked()) {
			contadorAssuntos += 1;
		}
		if(checkBoxDiversos.isChecked()) {
			contadorAssuntos += 1;
		}
		if(checkBoxPecadosCapitais.isChecked()) {
			contadorAssuntos += 1;
		}
		if(checkBoxPapas.isChecked()) {
			contadorAssuntos += 1;
		}
		if(checkBoxFestasDiversos.isChecked()) {
			contadorAssuntos += 1;
		}
		if(checkBoxSantos.isChecked()) {
			contadorAssuntos += 1;
		}
		return contadorAssuntos;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
