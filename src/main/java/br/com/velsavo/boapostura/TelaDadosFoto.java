/*
 * Asks which posture the patient mainly sleeps in, using three checkboxes paired with images that
 * are highlighted on selection. It stores the chosen box's label text in Paciente.TipPostura and
 * then moves to TelaCapturarFoto. The shared field principalPostura holds the first box checked
 * while none was principal; its label is shown and its image highlighted. Unchecking that box, or
 * leaving all three unchecked, resets everything and shows the prompt again. The same prompt
 * appears on entry and when continuing without a choice, and the system back key returns to
 * TelaInicial.
 */
package br.com.velsavo.boapostura;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.velsavo.boapostura.classes.CustomExHandler;
import br.com.velsavo.boapostura.classes.Paciente;

public class TelaDadosFoto extends Activity {
	ActionBar actionBar;
	/**
	 * null means no principal posture has been chosen; otherwise this refers to chkBaixo, chkCima
	 * or chkLado.
	 */
	CheckBox principalPostura = null;
	RelativeLayout imgBBaixo;
	RelativeLayout imgBCima;
	RelativeLayout imgBLado;
	TextView txtPrincipalBBaixo;
	TextView txtPrincipalBCima;
	TextView txtPrincipalBLado;
	CheckBox chkBaixo;
	CheckBox chkCima;
	CheckBox chkLado;

	OnClickListener CheckBoxClick = new OnClickListener() {
		public void onClick(View v) {
			try {
				CheckBox aux = (CheckBox) v;
				// While nothing is principal, the clicked box becomes principal. The three
				// identity comparisons can match at most once, so only one label is shown and only
				// one image is highlighted.
				if (principalPostura == null) {
					if (aux == chkBaixo) {
						txtPrincipalBBaixo.setVisibility(TextView.VISIBLE);
						txtPrincipalBCima.setVisibility(TextView.INVISIBLE);
						txtPrincipalBLado.setVisibility(TextView.INVISIBLE);
						imgBBaixo
								.setBackgroundResource(R.drawable.dormebbaixo_sel);
						principalPostura = chkBaixo;
					}
					if (aux == chkCima) {
						txtPrincipalBCima.setVisibility(TextView.VISIBLE);
						txtPrincipalBBaixo.setVisibility(TextView.INVISIBLE);
						txtPrincipalBLado.setVisibility(TextView.INVISIBLE);
						imgBCima.setBackgroundResource(R.drawable.dormebcima_sel);
						principalPostura = chkCima;
					}
					if (aux == chkLado) {
						txtPrincipalBLado.setVisibility(TextView.VISIBLE);
						txtPrincipalBBaixo.setVisibility(TextView.INVISIBLE);
						txtPrincipalBCima.setVisibility(TextView.INVISIBLE);
						imgBLado.setBackgroundResource(R.drawable.dormeblado_sel);
						principalPostura = chkLado;
					}
				} else {
					// Once a principal box is set, clicks on the other boxes only toggle them. The
					// whole selection is cleared only when the principal box itself was unchecked
					// or no box is left checked. Example: check chkCima (it becomes principal),
					// check chkLado, then uncheck chkLado, and nothing resets; uncheck chkCima and
					// all three are cleared.
					if (!principalPostura.isChecked()
							|| ((!chkBaixo.isChecked() && !chkCima.isChecked()
									&& !chkLado.isChecked()))) {
						principalPostura = null;
						txtPrincipalBLado.setVisibility(TextView.INVISIBLE);
						txtPrincipalBBaixo.setVisibility(TextView.INVISIBLE);
						txtPrincipalBCima.setVisibility(TextView.INVISIBLE);
						// setChecked called from code does not fire the OnClickListener, so this
						// reset does not re-enter the handler.
						chkBaixo.setChecked(false);
						chkCima.setChecked(false);
						chkLado.setChecked(false);
						imgBBaixo.setBackgroundResource(R.drawable.dormebbaixo);
						imgBCima.setBackgroundResource(R.drawable.dormebcima);
						imgBLado.setBackgroundResource(R.drawable.dormeblado);
						AlertarUsuario();
					}
				}

			} catch (Exception Ex) {
				new CustomExHandler(getApplicationContext())
						.uncaughtExceptionTratada(null, Ex);
			}
		}
	};

	OnClickListener btnDadosFotoClick = new OnClickListener() {
		public void onClick(View v) {
			try {
				if (principalPostura == null) {
					AlertarUsuario();
				} else {
					// The checkbox label becomes the posture value. TelaDadosPaciente compares it
					// without regard to case against fixed posture names, so the labels must spell
					// those names exactly.
					Paciente.TipPostura = principalPostura.getText().toString();
					Intent initial = new Intent(getApplicationContext(),
							TelaCapturarFoto.class);
					startActivity(initial);
					finish();
				}
			} catch (Exception Ex) {
				new CustomExHandler(getApplicationContext())
						.uncaughtExceptionTratada(null, Ex);
			}
		}
	};

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tela_dados_foto);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Button btnDadosFoto = (Button) findViewById(R.id.btnDadosFoto);
		btnDadosFoto.setOnClickListener(btnDadosFotoClick);
		chkBaixo = (CheckBox) findViewById(R.id.chkBaixo);
		chkBaixo.setOnClickListener(CheckBoxClick);
		chkCima = (CheckBox) findViewById(R.id.chkCima);
		chkCima.setOnClickListener(CheckBoxClick);
		chkLado = (CheckBox) findViewById(R.id.chkLado);
		chkLado.setOnClickListener(CheckBoxClick);
		txtPrincipalBBaixo = (TextView) findViewById(R.id.txtPrincipalBBaixo);
		txtPrincipalBBaixo.setVisibility(View.INVISIBLE);
		txtPrincipalBCima = (TextView) findViewById(R.id.txtPrincipalBCima);
		txtPrincipalBCima.setVisibility(View.INVISIBLE);
		txtPrincipalBLado = (TextView) findViewById(R.id.txtPrincipalBLado);
		txtPrincipalBLado.setVisibility(View.INVISIBLE);
		imgBBaixo = (RelativeLayout) findViewById(R.id.imgBBaixo);
		imgBCima = (RelativeLayout) findViewById(R.id.imgBCima);
		imgBLado = (RelativeLayout) findViewById(R.id.imgBLado);
		// The prompt is shown as soon as the screen opens, before any box is checked.
		AlertarUsuario();
	}

	private void AlertarUsuario() {
		new AlertDialog.Builder(this)
				.setMessage("Informe a principal postura que o paciente dorme.")
				.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					// The button only closes the dialog and does nothing else.
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	@Override
	public void onBackPressed() {
		try {
			Intent initial = new Intent(getApplicationContext(),
					TelaInicial.class);
			startActivity(initial);
			finish();
		} catch (Exception Ex) {
			new CustomExHandler(getApplicationContext())
					.uncaughtExceptionTratada(null, Ex);
		}
	}
}
