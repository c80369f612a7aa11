/*
 * A registration screen for a professional user. When the register button is pressed,
 * verificarDados runs first and stops the flow if any field fails. Otherwise the trimmed fields
 * and the chosen state go into DadosUsuario and are saved, the activation code is set, and
 * EnviaEmail mails it, carrying an intent for TelaDesbloqueio. Any exception during the click goes
 * to CustomExHandler, so the screen does not crash.
 */
package br.com.velsavo.boapostura;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.velsavo.boapostura.classes.CustomExHandler;
import br.com.velsavo.boapostura.classes.DadosUsuario;
import br.com.velsavo.boapostura.classes.EnviaEmail;
import br.com.velsavo.boapostura.classes.ValidaMsg;

public class TelaCadastro extends Activity {

	private EditText edtNome;
	private EditText edtTelefone;
	private EditText edtEmail;
	private EditText edtCrefito;
	private EditText edtCrm;
	private Spinner spnEstado;
	private EditText edtCidade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_tela_cadastro);

		edtNome = (EditText) findViewById(R.id.edtNome);
		edtTelefone = (EditText) findViewById(R.id.edtTelefone);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtCrefito = (EditText) findViewById(R.id.edtCrefito);
		edtCrm = (EditText) findViewById(R.id.edtCrm);
		spnEstado = (Spinner) findViewById(R.id.spnEstado);
		edtCidade = (EditText) findViewById(R.id.edtCidade);

		Button btnCadastrar = (Button) findViewById(R.id.btnCadastrar);
		btnCadastrar.setOnClickListener(btnCadastrarClick);
	}

	/**
	 * Set on btnCadastrar at the end of onCreate, so every field it reads is already bound when it
	 * runs.
	 */
	View.OnClickListener btnCadastrarClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try
			{
				if (verificarDados())
				{
					DadosUsuario usuario = new DadosUsuario(getApplicationContext());
					usuario.setNome(edtNome.getText().toString().trim());
					usuario.setTelefone(edtTelefone.getText().toString().trim());
					usuario.setEmail(edtEmail.getText().toString().trim());
					usuario.setCrefito(edtCrefito.getText().toString().trim());
					usuario.setCrm(edtCrm.getText().toString().trim());
					// Both the spinner index and its label are kept: the index can restore the
					// selection, and the label is readable text such as the state shown in the
					// mail.
					usuario.setEstado(spnEstado.getSelectedItemPosition());
					usuario.setEstadoDesc(spnEstado.getSelectedItem().toString());
					usuario.setCidade(edtCidade.getText().toString().trim());
					usuario.GravaDados();

					// O código de ativação vai por e-mail ao administrador, que o repassa ao usuário.
					usuario.setCodigoUsuario();

					Intent intent = new Intent(getApplicationContext(), TelaDesbloqueio.class);
					// The first message is for a successful send and the second is the retry
					// question shown when sending fails.
					new EnviaEmail(TelaCadastro.this).sendEmailAtivacaoUsu(usuario, intent,
							"Cadastro enviado com sucesso. Informe o código de ativação recebido.",
							"Erro ao enviar o cadastro. Deseja tentar novamente?");
				}
			}
			catch (Exception e)
			{
				// The thread argument is null because this error was caught here in the click, not
				// by an uncaught-exception hook.
				new CustomExHandler(getApplicationContext())
					.uncaughtExceptionTratada(null, e);
			}
		}
	};

	/**
	 * Every check runs, even after one fails, so all errors are shown at once. Each failing field
	 * asks for focus, so the last failing field in code order keeps it: name over email over
	 * CREFITO.
	 */
	private Boolean verificarDados() {
		boolean retorno = true;
		ValidaMsg validaMsg = new ValidaMsg();

		// Either CREFITO or CRM is enough. The error is set only when both are blank after
		// trimming, and it is always placed on the CREFITO field.
		if (edtCrefito.getText().toString().trim().length() == 0
				&& edtCrm.getText().toString().trim().length() == 0) {
			validaMsg.SetaMsg(edtCrefito, "Informe o CREFITO ou o CRM.");
			edtCrefito.requestFocus();
			retorno = false;
		}

		if (edtEmail.getText().toString().length() == 0) {
			validaMsg.SetaMsg(edtEmail, "Email é obrigatório.");
			edtEmail.requestFocus();
			retorno = false;
		} else if (edtEmail.getText().toString().length() < 7) {
			validaMsg.SetaMsg(edtEmail, "Email exige no mínimo 7 caracteres");
			edtEmail.requestFocus();
			retorno = false;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(
				edtEmail.getText().toString()).matches()) {
			validaMsg.SetaMsg(edtEmail, "Email inválido.");
			edtEmail.requestFocus();
			retorno = false;
		}

		if (edtNome.getText().toString().trim().length() == 0) {
			validaMsg.SetaMsg(edtNome, "Nome é obrigatório.");
			edtNome.requestFocus();
			retorno = false;
		}
		return retorno;
	}
}
