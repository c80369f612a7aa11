/*
 * Collects the patient's name and e-mail, checks them, and picks one or two product codes from the
 * posture and photo classifications kept in the static Paciente fields. It then sends the data
 * through MyWebRequest. The send button runs verificarDados and then escolherTravesseiroIdeal. It
 * copies the fields into Paciente and builds a URL-encoded parameter string, which it passes with
 * an intent for TelaInicial to MyWebRequest before calling execute. The back key asks for
 * confirmation before returning to TelaInicial.
 */
package br.com.velsavo.boapostura;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import br.com.velsavo.boapostura.classes.CustomExHandler;
import br.com.velsavo.boapostura.classes.DadosUsuario;
import br.com.velsavo.boapostura.classes.MyWebRequest;
import br.com.velsavo.boapostura.classes.Paciente;
import br.com.velsavo.boapostura.classes.ValidaMsg;

import java.net.URLEncoder;

public class TelaDadosPaciente extends Activity {

	EditText edtConfirmEmail;
	private EditText edtEmail;
	private EditText edtNome;

	@SuppressLint("ShowToast")
	OnClickListener btnEnviarClick = new OnClickListener() {
		public void onClick(View v) {
			try {
				// escolherTravesseiroIdeal must run before the parameter string is built, because
				// the string reads CodProduto1 and CodProduto2, which that method clears and then
				// fills.
				if (verificarDados()) {
					escolherTravesseiroIdeal();
					DadosUsuario Usuario = new DadosUsuario(
							getApplicationContext());
					Paciente.nome = edtNome.getText().toString();
					Paciente.email = edtEmail.getText().toString();
					Intent intent = new Intent(getApplicationContext(),
							TelaInicial.class);

					// Empty product codes are left out of the parameters instead of being sent as
					// empty values. Name and e-mail are URL-encoded, while product codes are
					// appended as they are. Example: a lateral posture with TipFotoCosta 6 yields
					// both produto_cod1 and produto_cod2. The intent is handed to MyWebRequest,
					// and this listener does not start it.
					MyWebRequest webRequest = new MyWebRequest(
							TelaDadosPaciente.this,
							intent,
							"http://app-server.example/app/referencia",
							"parceiro_cod="
									+ URLEncoder.encode(Usuario.getCrefito(),
											"UTF-8")
									+ URLEncoder.encode(Usuario.getCrm()
											.trim(), "UTF-8")
									+ (Paciente.CodProduto1.equals("") ? ""
											: ("&produto_cod1=" + Paciente.CodProduto1))
									+ (Paciente.CodProduto2.equals("") ? ""
											: ("&produto_cod2=" + Paciente.CodProduto2))
									+ "&cliente_nome="
									+ URLEncoder.encode(Paciente.nome, "UTF-8")
									+ "&cliente_email=" + URLEncoder.encode(Paciente.email, "UTF-8"));

					webRequest.execute();
				}

			} catch (Exception Ex) {
				new CustomExHandler(getApplicationContext())
						.uncaughtExceptionTratada(null, Ex);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_tela_dados_paciente);
		Button btnEnviar = (Button) findViewById(R.id.btnEnviar);
		btnEnviar.setOnClickListener(btnEnviarClick);
		edtNome = (EditText) findViewById(R.id.edtNome);

		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtConfirmEmail = (EditText) findViewById(R.id.edtConfirmEmail);
	}

	/**
	 * Every check runs without stopping early, so each invalid field gets its message. Fields are
	 * checked from the confirmation up to the name, so the last requestFocus wins: focus lands on
	 * the name if it fails, otherwise on the e-mail, otherwise on the confirmation.
	 */
	private Boolean verificarDados() {
		boolean retorno = true;
		ValidaMsg validaMsg = new ValidaMsg();
		// The comparison ignores case, so two addresses that differ only in letter case count as
		// equal.
		if (!edtConfirmEmail.getText().toString()
				.equalsIgnoreCase(edtEmail.getText().toString())) {
			validaMsg.SetaMsg(edtConfirmEmail,
					"Campos e-mail e confirmação de e-mail devem ser iguais.");
			edtConfirmEmail.requestFocus();
			retorno = false;
		}

		if (edtConfirmEmail.getText().toString().length() == 0) {
			validaMsg.SetaMsg(edtConfirmEmail, "Email é obrigatório." );
			edtConfirmEmail.requestFocus();
			retorno = false;
		} else if (edtConfirmEmail.getText().toString().length() < 7) {
			validaMsg.SetaMsg(edtConfirmEmail,  "Email exige no mínimo 7 caracteres");
			edtConfirmEmail.requestFocus();
			retorno = false;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(
				edtConfirmEmail.getText().toString()).matches()) {
			validaMsg.SetaMsg(edtConfirmEmail,  "Email inválido.");
			edtConfirmEmail.requestFocus();
			retorno = false;
		}

		if (edtEmail.getText().toString().length() == 0) {
			validaMsg.SetaMsg(edtEmail,   "Email é obrigatório.");
			edtEmail.requestFocus();
			retorno = false;
		} else if (edtEmail.getText().toString().length() < 7) {
			validaMsg.SetaMsg(edtEmail, "Email exige no mínimo 7 caracteres");
			edtEmail.requestFocus();
			retorno = false;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(
				edtEmail.getText().toString()).matches()) {
			validaMsg.SetaMsg(edtEmail,  "Email inválido.");
			edtEmail.requestFocus();
			retorno = false;
		}

		if (edtNome.getText().toString().length() == 0) {
			validaMsg.SetaMsg(edtNome, "Nome é obrigatório." );
			edtNome.requestFocus();
			retorno = false;

		}
		return retorno;
	}

	/**
	 * Maps the posture text and a photo classification to product codes. Ventral always gets one
	 * code. Dorsal uses TipFotoLado and Lateral uses TipFotoCosta, where 1 to 5 each give one code
	 * and 6 gives two. Any other posture or value leaves both codes empty, so both are left out of
	 * the request.
	 */
	private void escolherTravesseiroIdeal() {
		try {
			// Both codes are cleared first so that codes chosen for an earlier patient in these
			// static fields cannot carry over.
			Paciente.CodProduto1 = "";
			Paciente.CodProduto2 = "";
			if (Paciente.TipPostura.equalsIgnoreCase("Decúbito Ventral")) {
				Paciente.CodProduto1 = "TRL0501";
			} else if (Paciente.TipPostura.equalsIgnoreCase("Decúbito Dorsal")) {
				switch (Paciente.TipFotoLado) {
				case 1:
					Paciente.CodProduto1 = "TRL0501";
					break;
				case 2:
					Paciente.CodProduto1 = "TRL0502";
					break;
				case 3:
					Paciente.CodProduto1 = "TRL0503";
					break;
				case 4:
					Paciente.CodProduto1 = "TRL0504";
					break;
				case 5:
					Paciente.CodProduto1 = "TRL0505";
					break;
				case 6:
					Paciente.CodProduto1 = "TRL0501";
					Paciente.CodProduto2 = "TRL0502";
					break;
				}
			} else if (Paciente.TipPostura.equalsIgnoreCase("Decúbito Lateral")) {
				switch (Paciente.TipFotoCosta) {
				case 1:
					Paciente.CodProduto1 = "TRL0501";
					break;
				case 2:
					Paciente.CodProduto1 = "TRL0502";
					break;
				case 3:
					Paciente.CodProduto1 = "TRL0503";
					break;
				case 4:
					Paciente.CodProduto1 = "TRL0504";
					break;
				case 5:
					Paciente.CodProduto1 = "TRL0505";
					break;
				case 6:
					Paciente.CodProduto1 = "TRL0501";
					Paciente.CodProduto2 = "TRL0502";
					break;
				}
			}
		} catch (Exception Ex) {
			new CustomExHandler(getApplicationContext())
					.uncaughtExceptionTratada(null, Ex);
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// Leaving finishes this screen and loses the typed fields, so the user must confirm;
			// "Não" only closes the dialog.
			new AlertDialog.Builder(this)
					.setMessage("Deseja realmente voltar?")
					.setPositiveButton("Sim",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent initial = new Intent(
											getApplicationContext(),
											TelaInicial.class);
									startActivity(initial);
									finish();
								}
							}).setNegativeButton("Não", null).show();
		} catch (Exception Ex) {
			new CustomExHandler(getApplicationContext())
					.uncaughtExceptionTratada(null, Ex);
		}
	}
}
